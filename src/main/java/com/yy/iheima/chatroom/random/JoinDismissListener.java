/*
 * When the dialog it is attached to is dismissed, whatever the cause, it logs the event and asks
 * the assigning activity to request a join again, passing false.
 */
package com.yy.iheima.chatroom.random;

import android.content.DialogInterface;

import com.yy.sdk.util.BaseLogger;

class JoinDismissListener implements DialogInterface.OnDismissListener {
    final RandomChatRoomAssigningActivity activity;

    JoinDismissListener(RandomChatRoomAssigningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        BaseLogger.info("RandomChatRoomAssignActivity", "enter-room dismiss requestJoin");
        activity.requestJoin(false);
    }
}
