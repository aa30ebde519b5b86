/*
 * Runnable tied to the friend request activity whose run does nothing when posted or called.
 */
package com.yy.iheima.contact;

class FriendRequestNoopRunnable implements Runnable {
    final FriendRequestActivity activity;

    FriendRequestNoopRunnable(FriendRequestActivity friendRequestActivity) {
        this.activity = friendRequestActivity;
    }

    @Override
    public void run() {
    }
}
