/*
 * Drives the room's queued events under eventLock. When the queue has an event, it is shown on the
 * main thread for 3000 ms, eventShowing is set and hideEventRunnable is scheduled. When the queue
 * is empty, eventShowing is cleared and notices resume: the current notice is shown again for
 * whatever time it has left, and showNextEventRunnable runs after that time or at once.
 */
package com.yy.iheima.chatroom.random;

import com.yy.iheima.chatroom.RandomChatRoomEvent;
import com.yy.sdk.util.LogUtil;

class PickEventRunnable implements Runnable {
    final RandomChatRoomModel room;

    PickEventRunnable(RandomChatRoomModel room) {
        this.room = room;
    }

    @Override
    public void run() {
        synchronized (room.eventLock) {

            LogUtil.debug(RandomChatRoomModel.TAG, "mPickEventRunnable# PickEventRunnable");
            RandomChatRoomEvent next = room.pendingEvents.poll();
            if (next == null) {
                room.eventShowing = false;
                // Remaining display time of the current notice
                long delayTime = (room.eventDelayMillis - (System.currentTimeMillis() - room.unusedTimeMillis));
                // Example: with eventDelayMillis at 10000 and unusedTimeMillis set 4000 ms ago,
                // delayTime is 6000 and this branch runs.
                if (delayTime > 0) {
                    LogUtil.debug(RandomChatRoomModel.TAG, "mPickEventRunnable# postDelayed mPickNoticeRunnable delayTime:" + delayTime);
                    if (room.currentEvent == null) {
                        room.currentEvent = room.nextRoomEvent();
                    }
                    room.mainHandler.post(new PickNoticeDelayRunnable(this, delayTime));
                    // Removing first leaves at most one pending showNextEventRunnable, so the next
                    // notice is not picked twice.
                    room.eventHandler.removeCallbacks(room.showNextEventRunnable);
                    room.eventHandler.postDelayed(room.showNextEventRunnable, delayTime);
                } else {
                    LogUtil.debug(RandomChatRoomModel.TAG, "mPickEventRunnable# post mPickNoticeRunnable immediately");
                    room.eventHandler.removeCallbacks(room.showNextEventRunnable);
                    room.eventHandler.post(room.showNextEventRunnable);
                }
            } else {
                room.mainHandler.post(new PickEventDelayRunnable(this, next));
                room.eventShowing = true;
                room.eventHandler.postDelayed(room.hideEventRunnable, 3000);
            }
        }
    }
}
