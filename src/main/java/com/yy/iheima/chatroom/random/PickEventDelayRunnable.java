/*
 * Main-thread step of PickEventRunnable: it shows one queued event through the room with a fixed
 * 3000 ms, the same delay as the hideEventRunnable post.
 */
package com.yy.iheima.chatroom.random;

import com.yy.iheima.chatroom.RandomChatRoomEvent;

class PickEventDelayRunnable implements Runnable {
    final PickEventRunnable parent;
    final RandomChatRoomEvent event;

    PickEventDelayRunnable(PickEventRunnable parent, RandomChatRoomEvent event) {
        this.parent = parent;
        this.event = event;
    }

    @Override
    public void run() {
        parent.room.notifyRoomEventShow(event, 3000);
    }
}
