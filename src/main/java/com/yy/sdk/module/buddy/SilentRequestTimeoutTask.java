/*
 * Expires one request in the manager's shared pendingRequests map: run removes the seq entry and
 * fails its callback with code 13, writing no log line and filing no report.
 */
package com.yy.sdk.module.buddy;

import android.os.RemoteException;

class SilentRequestTimeoutTask implements Runnable {
    final BuddyManager buddyManager;
    final int seq;

    SilentRequestTimeoutTask(BuddyManager buddyManager, int seq) {
        this.buddyManager = buddyManager;
        this.seq = seq;
    }

    @Override
    public void run() {
        BuddyManager.PendingRequest pendingRequest;
        // Removal under the map's lock means only one remover gets the entry; null leaves nothing
        // to fail.
        synchronized (this.buddyManager.pendingRequests) {
            pendingRequest = this.buddyManager.pendingRequests.remove(Integer.valueOf(this.seq));
        }
        if (!(pendingRequest == null || pendingRequest.callback == null)) {
            try {
                pendingRequest.callback.onRequestFailed(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
