/*
 * Finishes the enter-checking screen when the dialog this listener is attached to is cancelled,
 * the same as the other cancel listener for that screen.
 */
package com.yy.iheima.chatroom.random;

import android.content.DialogInterface;

class CheckingDismissListener implements DialogInterface.OnCancelListener {
    final RandomChatRoomEnterCheckingActivity activity;

    CheckingDismissListener(RandomChatRoomEnterCheckingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.activity.finish();
    }
}
