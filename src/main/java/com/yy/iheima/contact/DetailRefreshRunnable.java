/*
 * Applies a boolean result to the friend request detail screen when run: false shows the
 * contact-not-exist state and true calls updateUi.
 */
package com.yy.iheima.contact;

class DetailRefreshRunnable implements Runnable {
    final FriendRequestDetailActivity activity;
    final boolean flag;

    DetailRefreshRunnable(FriendRequestDetailActivity activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public void run() {
        if (!flag) {
            this.activity.showContactNotExist();
        } else {
            this.activity.updateUi();
        }
    }
}
