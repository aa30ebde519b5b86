/*
 * Click handler for each button added through ContactDetailDialog.addColoredButton. It dismisses
 * the dialog, then runs the OptionClickCallback only if one was given, so a null callback just
 * closes the dialog.
 */
package com.yy.iheima.calllog.dialog;

import android.view.View;

class OptionButtonClickListener implements View.OnClickListener {
    final ContactDetailDialog dialog;
    final ContactDetailDialog.OptionClickCallback callback;

    OptionButtonClickListener(ContactDetailDialog dialog, ContactDetailDialog.OptionClickCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (callback != null)
            callback.onOptionClick();
    }
}
