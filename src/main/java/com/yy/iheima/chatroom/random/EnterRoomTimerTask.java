/*
 * Timer task that runs on the Timer's background thread and posts an EnterRoomCountdown to the
 * main handler, so each tick touches views on the UI thread.
 */
package com.yy.iheima.chatroom.random;

import java.util.TimerTask;

class EnterRoomTimerTask extends TimerTask {
    final RandomChatRoomActivity activity;

    EnterRoomTimerTask(RandomChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mainHandler.post(new EnterRoomCountdown(this));
    }

}
