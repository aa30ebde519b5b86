/*
 * Main-thread task that reports onFailed to the caller when a user-detail fetch fails on the
 * service side.
 */
package com.yy.iheima.outlets;

class RemoteErrorNotifier implements Runnable {
    final UserDetailRemoteCallback owner;

    RemoteErrorNotifier(UserDetailRemoteCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.callback != null) {
            owner.callback.onFailed();
        }

    }
}
