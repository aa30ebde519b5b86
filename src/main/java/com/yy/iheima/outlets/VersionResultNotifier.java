/*
 * Main-thread task that hands the uid-to-version map from VersionRemoteCallback to
 * onVersionsLoaded, and does nothing when the callback is null.
 */
package com.yy.iheima.outlets;

import java.util.HashMap;

class VersionResultNotifier implements Runnable {
    final VersionRemoteCallback owner;
    final HashMap result;

    VersionResultNotifier(VersionRemoteCallback owner, HashMap result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        if (owner.callback != null) {
            owner.callback.onVersionsLoaded(result);
        }

    }
}
