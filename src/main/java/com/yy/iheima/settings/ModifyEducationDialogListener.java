/*
 * Passes the option picked in the qualification action sheet to the activity as its selection id;
 * cancelling the sheet makes no call.
 */
package com.yy.iheima.settings;

import com.yy.iheima.widget.dialog.ActionSheetDialog;

class ModifyEducationDialogListener implements ActionSheetDialog.ActionSheetListener {
    final ModifyEducationExperienceActivity activity;


    ModifyEducationDialogListener(ModifyEducationExperienceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionSelected(int selectionId) {
        activity.onQualificationSelected(selectionId);
    }

    @Override
    public void onOptionCancelled() {
    }

}
