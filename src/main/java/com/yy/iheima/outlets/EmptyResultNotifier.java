/*
 * Main-thread task that reports onFailed to the caller when a detail fetch returned null uids or
 * infos.
 */
package com.yy.iheima.outlets;

class EmptyResultNotifier implements Runnable {
    final UserDetailRemoteCallback owner;

    EmptyResultNotifier(UserDetailRemoteCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.callback != null) {
            owner.callback.onFailed();
        }
    }
}
