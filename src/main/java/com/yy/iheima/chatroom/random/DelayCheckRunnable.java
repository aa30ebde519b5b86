/*
 * Does no checking itself: it posts a CheckOnlySelfInRoomRunnable to the room's main handler, so
 * the check runs there.
 */
package com.yy.iheima.chatroom.random;

class DelayCheckRunnable implements Runnable {
    final RandomChatRoomModel room;

    DelayCheckRunnable(RandomChatRoomModel room) {
        this.room = room;
    }

    @Override
    public void run() {
        this.room.mainHandler.post(new CheckOnlySelfInRoomRunnable(this));
    }
}
