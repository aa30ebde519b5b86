/*
 * Applies a boolean result to the common-friends section of the passed screen: false hides it and
 * true refreshes it.
 */
package com.yy.iheima.contact;

class PassedToggleRunnable implements Runnable {
    final FriendRequestPassedActivity activity;
    final boolean flag;

    PassedToggleRunnable(FriendRequestPassedActivity activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public void run() {
        if (!flag) {
            this.activity.hideCommonFriends();
        } else {
            this.activity.refreshCommonFriends();
        }
    }
}
