/*
 * Click handler for the ContactDetailDialog free-call button. It dismisses the dialog first, then
 * runs the caller's PrimaryClickCallback, which is called without a null check.
 */
package com.yy.iheima.calllog.dialog;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
    final ContactDetailDialog dialog;
    final ContactDetailDialog.PrimaryClickCallback callback;

    ButtonClickListener(ContactDetailDialog dialog, ContactDetailDialog.PrimaryClickCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        callback.onPrimaryClick();
    }
}
