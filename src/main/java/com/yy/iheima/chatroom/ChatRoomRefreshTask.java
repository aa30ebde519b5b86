/*
 * Runnable that, when run, calls refreshRoom on the activity held by the given
 * ChatRoomCallListener.
 */
package com.yy.iheima.chatroom;

class ChatRoomRefreshTask implements Runnable {
    final ChatRoomCallListener outer;

    ChatRoomRefreshTask(ChatRoomCallListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.activity.refreshRoom();
    }
}
