package com.yy.iheima.chatroom;

/**
 * Makes the new-message tip visible; 0 is View.VISIBLE.
 */
class ShowViewTask implements Runnable {
    final ChatRoomCallListener outer;

    ShowViewTask(ChatRoomCallListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.activity.newMsgTips.setVisibility(0);
    }
}
