/*
 * Main-thread task that reports onFailed when a fetch of chosen fields returned null uids or
 * infos.
 */
package com.yy.iheima.outlets;

class ListEmptyNotifier implements Runnable {
    final UserInfoListRemoteCallback owner;

    ListEmptyNotifier(UserInfoListRemoteCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.callback != null) {
            owner.callback.onFailed();
        }
    }
}
