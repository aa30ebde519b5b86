package com.yy.iheima.chat.call;

import com.yy.iheima.widget.dialog.ContactSelectDialog;

/**
 * Cancelling the contact dialog does the same follow-up as a completed save, minus adding the
 * buddy.
 */
class DialogCancelCallback implements ContactSelectDialog.CancelListener {
    final P2pCallActivity activity;

    DialogCancelCallback(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        P2pCallActivity.access$13100(activity, false);
    }
}
