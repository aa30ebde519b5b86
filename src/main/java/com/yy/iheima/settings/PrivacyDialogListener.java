/*
 * Forwards the index picked in the privacy action sheet to PrivacySettingActivity.onDialogChoice;
 * cancelling the sheet does nothing.
 */
package com.yy.iheima.settings;

import com.yy.iheima.widget.dialog.ActionSheetDialog;

class PrivacyDialogListener implements ActionSheetDialog.ActionSheetListener {

    final PrivacySettingActivity activity;

    PrivacyDialogListener(PrivacySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int which) {
        activity.onDialogChoice(which);
    }

    @Override
    public void onCancel() {

    }
}
