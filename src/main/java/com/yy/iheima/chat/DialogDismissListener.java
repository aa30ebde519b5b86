package com.yy.iheima.chat;

import com.yy.iheima.widget.dialog.ConfirmDialog;

class DialogDismissListener implements ConfirmDialog.CancelCallback {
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
}
