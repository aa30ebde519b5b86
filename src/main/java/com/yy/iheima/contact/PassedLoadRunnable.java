/*
 * Fetches contact info for the passed screen's uid through the static fetchContactInfo when run.
 */
package com.yy.iheima.contact;

class PassedLoadRunnable implements Runnable {
    final FriendRequestPassedActivity activity;

    PassedLoadRunnable(FriendRequestPassedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FriendRequestPassedActivity.fetchContactInfo(this.activity, this.activity.contactModel.getUid());
    }
}
