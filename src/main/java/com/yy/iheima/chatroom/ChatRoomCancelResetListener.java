/*
 * Clears the activity's inputDialogShowing flag when the input dialog is cancelled, so the flag
 * does not stay true after a cancel.
 */
package com.yy.iheima.chatroom;

import android.content.DialogInterface;

class ChatRoomCancelResetListener implements DialogInterface.OnCancelListener {
    final ChatRoomBaseActivity activity;

    ChatRoomCancelResetListener(ChatRoomBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        activity.inputDialogShowing = false;
    }
}
