/*
 * Runnable that makes the activity's newMsgTips view visible, reaching the activity through the
 * given ChatRoomCallListener.
 */
package com.yy.iheima.chatroom;

import android.view.View;

class ShowViewTask implements Runnable {
    final ChatRoomCallListener outer;

    ShowViewTask(ChatRoomCallListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.activity.newMsgTips.setVisibility(View.VISIBLE);
    }
}
