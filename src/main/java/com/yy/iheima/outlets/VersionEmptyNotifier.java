/*
 * Main-thread task that reports onFailed when a version fetch returned null uids or infos.
 */
package com.yy.iheima.outlets;

class VersionEmptyNotifier implements Runnable {
    final VersionRemoteCallback owner;

    VersionEmptyNotifier(VersionRemoteCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.callback != null) {
            owner.callback.onFailed();
        }
    }
}
