/*
 * Main-thread task that reports onFailed when a full-column user fetch returned null uids or
 * infos.
 */
package com.yy.iheima.outlets;

class UserInfoEmptyNotifier implements Runnable {
    final UserInfoRemoteCallback owner;

    UserInfoEmptyNotifier(UserInfoRemoteCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.callback != null) {
            owner.callback.onFailed();
        }
    }
}
