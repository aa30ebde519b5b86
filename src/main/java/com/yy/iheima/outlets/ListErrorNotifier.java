/*
 * Main-thread task that reports onFailed to the caller when a fetch of chosen fields fails on the
 * service side.
 */
package com.yy.iheima.outlets;

class ListErrorNotifier implements Runnable {
    final UserInfoListRemoteCallback owner;

    ListErrorNotifier(UserInfoListRemoteCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.callback != null) {
            owner.callback.onFailed();
        }

    }
}
