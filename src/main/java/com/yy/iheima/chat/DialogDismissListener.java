/*
 * Both dialog callbacks take one path: a dismiss calls the cancel handler, which closes the
 * keyboard over the dialog's input field.
 */
package com.yy.iheima.chat;

import android.content.DialogInterface;

import com.yy.iheima.widget.dialog.ConfirmDialog;

/**
 * Hides the keyboard of the invite dialog when it is cancelled or dismissed.
 */
class DialogDismissListener implements ConfirmDialog.CancelCallback, DialogInterface.OnDismissListener {
    final GroupChooseActivity activity;
    final ConfirmDialog dialog;

    DialogDismissListener(GroupChooseActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public boolean onDialogCancelled() {
        activity.hideKeyboard(dialog.getInputText());
        return false;
    }

    @Override
    public void onDismiss(DialogInterface d) {
        // Delegates so a dismiss hides the keyboard the same way a cancel does.
        onDialogCancelled();
    }
}
