/*
 * Runnable that, when run, asks the held activity to check whether speaking is needed again,
 * passing false.
 */
package com.yy.iheima.chatroom.random;

class ActivityRefreshRunnable implements Runnable {
    final RandomChatRoomActivity activity;

    ActivityRefreshRunnable(RandomChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.checkIfNeedSpeakAgain(false);
    }
}
