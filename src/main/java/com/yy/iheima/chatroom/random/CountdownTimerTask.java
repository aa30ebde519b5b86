/*
 * Timer task for the frozen screen: each time the timer fires, it posts one countdown tick to the
 * activity's handler so the views change on that handler's thread.
 */
package com.yy.iheima.chatroom.random;

import java.util.TimerTask;

class CountdownTimerTask extends TimerTask {
    final RandomChatRoomFrozenActivity activity;

    CountdownTimerTask(RandomChatRoomFrozenActivity randomChatRoomFrozenActivity) {
        this.activity = randomChatRoomFrozenActivity;
    }

    @Override
    public void run() {
        this.activity.handler.post(new CountdownTickTask(this));
    }
}
