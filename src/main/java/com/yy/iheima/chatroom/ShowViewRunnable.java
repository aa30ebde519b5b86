/*
 * Posted task that makes the chat room activity's new-message tip view visible when it runs.
 */
package com.yy.iheima.chatroom;

import android.view.View;

class ShowViewRunnable implements Runnable {
    final ChatRoomActivity activity;

    ShowViewRunnable(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.newMsgTips.setVisibility(View.VISIBLE);
    }
}
