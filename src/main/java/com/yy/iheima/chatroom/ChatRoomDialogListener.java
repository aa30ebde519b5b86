/*
 * Confirm listener that forwards the dialog's input text to the activity's handleDialogInput when
 * the user confirms. It returns false to the dialog in every case.
 */
package com.yy.iheima.chatroom;

import com.yy.iheima.widget.dialog.ConfirmDialog;

class ChatRoomDialogListener implements ConfirmDialog.ConfirmListener {
    final ChatRoomActivity activity;
    final ConfirmDialog dialog;

    ChatRoomDialogListener(ChatRoomActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public boolean onConfirm() {
        activity.handleDialogInput(dialog.getInputText());
        return false;
    }
}
