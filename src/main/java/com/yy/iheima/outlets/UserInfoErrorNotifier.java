/*
 * Main-thread task that reports onFailed to the caller when a full-column user fetch fails on the
 * service side.
 */
package com.yy.iheima.outlets;

class UserInfoErrorNotifier implements Runnable {
    final UserInfoRemoteCallback owner;

    UserInfoErrorNotifier(UserInfoRemoteCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.callback != null) {
            owner.callback.onFailed();
        }

    }
}
