/*
 * Finishes the enter-checking screen when its dialog is cancelled, such as by the back key, so the
 * screen does not stay open behind it.
 */
package com.yy.iheima.chatroom.random;

import android.content.DialogInterface;

class CheckingCancelListener implements DialogInterface.OnCancelListener {
    final RandomChatRoomEnterCheckingActivity activity;

    CheckingCancelListener(RandomChatRoomEnterCheckingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.activity.finish();
    }
}
