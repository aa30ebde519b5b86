/*
 * Main-thread step of PickNoticeRunnable: it shows the chosen event through the room, passing the
 * room's eventDelayMillis as read when this runs.
 */
package com.yy.iheima.chatroom.random;

import com.yy.iheima.chatroom.RandomChatRoomEvent;

class NotifyNoticeRunnable implements Runnable {
    final PickNoticeRunnable parent;
    final RandomChatRoomEvent event;

    NotifyNoticeRunnable(PickNoticeRunnable parent, RandomChatRoomEvent event) {
        this.parent = parent;
        this.event = event;
    }

    @Override
    public void run() {
        parent.room.notifyRoomEventShow(this.event, parent.room.eventDelayMillis);
    }
}
