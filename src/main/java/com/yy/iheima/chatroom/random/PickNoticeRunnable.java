/*
 * Shows the next room notice under eventLock unless a queued event is being shown. It stores the
 * start time in unusedTimeMillis, which PickEventRunnable uses to compute the remaining time. It
 * then posts the notice to the main thread and schedules showNextEventRunnable after
 * eventDelayMillis.
 */
package com.yy.iheima.chatroom.random;

import com.yy.iheima.chatroom.RandomChatRoomEvent;
import com.yy.sdk.util.LogUtil;

class PickNoticeRunnable implements Runnable {
    final RandomChatRoomModel room;

    PickNoticeRunnable(RandomChatRoomModel room) {
        this.room = room;
    }

    @Override
    public void run() {
        synchronized (room.eventLock) {

            LogUtil.debug(RandomChatRoomModel.TAG, "mPickNoticeRunnable# ");

            if (room.eventShowing) {
                return;
            }
            LogUtil.debug(RandomChatRoomModel.TAG, "mPickNoticeRunnable# !mWaittingToPickEvent");
            RandomChatRoomEvent eventToShow = room.nextRoomEvent();
            // When nextRoomEvent returns null, this method schedules no follow-up.
            if (eventToShow != null) {
                room.currentEvent = eventToShow;
                LogUtil.debug(RandomChatRoomModel.TAG, "mPickNoticeRunnable# to notify notice:" + eventToShow);
                room.unusedTimeMillis = System.currentTimeMillis();
                room.mainHandler.post(new NotifyNoticeRunnable(this, eventToShow));
                room.eventHandler.postDelayed(room.showNextEventRunnable, room.eventDelayMillis);
            }
        }
    }
}
