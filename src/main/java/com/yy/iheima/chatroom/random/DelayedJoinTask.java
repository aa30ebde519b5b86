/*
 * Retries the room join for the assigning screen, but only while that activity is neither stale
 * nor finishing.
 */
package com.yy.iheima.chatroom.random;

import com.yy.sdk.util.BaseLogger;

class DelayedJoinTask implements Runnable {
    final RandomChatRoomAssigningActivity activity;

    DelayedJoinTask(RandomChatRoomAssigningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!this.activity.isStale() && !this.activity.isFinishing()) {
            // Clears any queued run of the activity's delayed task before joining, so that task
            // does not fire again after this join request.
            this.activity.handler.removeCallbacks(this.activity.delayedTask);
            BaseLogger.info("RandomChatRoomAssignActivity", "enter-room retry requestJoin");
            RandomChatRoomAssigningActivity.requestJoin(this.activity, false);
        }
    }
}
