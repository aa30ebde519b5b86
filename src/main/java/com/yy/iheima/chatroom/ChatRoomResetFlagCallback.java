/*
 * Clears inputDialogShowing when the input dialog's cancel callback fires, and always answers
 * false.
 */
package com.yy.iheima.chatroom;

import com.yy.iheima.widget.dialog.ConfirmDialog;

class ChatRoomResetFlagCallback implements ConfirmDialog.CancelCallback {
    final ChatRoomBaseActivity activity;

    ChatRoomResetFlagCallback(ChatRoomBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onCancel() {
        activity.inputDialogShowing = false;
        return false;
    }
}
