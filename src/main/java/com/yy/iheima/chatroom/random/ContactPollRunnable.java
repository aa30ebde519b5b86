/*
 * Runnable that refreshes the contact activity's friend button, doing nothing once the activity is
 * destroyed or finishing.
 */
package com.yy.iheima.chatroom.random;

class ContactPollRunnable implements Runnable {
    final RandomRoomContactActivity activity;

    ContactPollRunnable(RandomRoomContactActivity randomRoomContactActivity) {
        this.activity = randomRoomContactActivity;
    }

    @Override
    public void run() {
        if (!this.activity.isActivityDestroyed() && !this.activity.isFinishing()) {
            // Drops any further queued copies of this runnable from the handler before refreshing.
            this.activity.uiHandler.removeCallbacks(this);
            this.activity.refreshFriendButton();
        }
    }
}
