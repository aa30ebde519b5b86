/*
 * Runs when an upload stalls. It sets the shared timedOut flag, so UploadHeadIconCallback ignores
 * any later results, and then reports failure code 13 to the activity with its stored string.
 */
package com.yy.iheima.chatroom.random;

import java.util.concurrent.atomic.AtomicBoolean;

class UploadTimeoutTask implements Runnable {
    final RandomChatRoomAssigningActivity activity;
    final AtomicBoolean timedOut;
    final String topic;

    UploadTimeoutTask(RandomChatRoomAssigningActivity activity, AtomicBoolean timedOut, String topic) {
        this.activity = activity;
        this.timedOut = timedOut;
        this.topic = topic;
    }

    @Override
    public void run() {
        timedOut.set(true);
        activity.on_failed(13, topic);
    }
}
