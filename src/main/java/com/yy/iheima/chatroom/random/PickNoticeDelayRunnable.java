/*
 * Main-thread step that shows the room's currentEvent again for the remaining delayTime.
 * currentEvent is read when this runs and is skipped when null.
 */
package com.yy.iheima.chatroom.random;

class PickNoticeDelayRunnable implements Runnable {
    final PickEventRunnable parent;
    final long delayTime;

    PickNoticeDelayRunnable(PickEventRunnable parent, long delayTime) {
        this.parent = parent;
        this.delayTime = delayTime;
    }

    @Override
    public void run() {
        if (parent.room.currentEvent != null) {
            parent.room.notifyRoomEventShow(parent.room.currentEvent, delayTime);
        }
    }
}
