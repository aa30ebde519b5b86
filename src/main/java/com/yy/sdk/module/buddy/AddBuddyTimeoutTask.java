/*
 * Expires one buddy request: run removes the seq entry from the manager's shared pendingRequests
 * map, fails its callback with code 13, and reports the timeout.
 */
package com.yy.sdk.module.buddy;

import android.os.RemoteException;

import sg.bigo.svcapi.report.SvcRequest;

class AddBuddyTimeoutTask implements Runnable {
    final BuddyManager buddyManager;
    final int seq;

    AddBuddyTimeoutTask(BuddyManager buddyManager, int seq) {
        this.buddyManager = buddyManager;
        this.seq = seq;
    }

    @Override
    public void run() {
        BuddyManager.PendingRequest pendingRequest;
        // Removing under the map's lock lets only one remover claim the entry; null means it was
        // already answered or expired, so nothing else happens.
        synchronized (this.buddyManager.pendingRequests) {
            pendingRequest = this.buddyManager.pendingRequests.remove(Integer.valueOf(this.seq));
        }
        if (pendingRequest != null && pendingRequest.callback != null) {
            try {
                pendingRequest.callback.onRequestFailed(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Report the timed-out request.
        if (pendingRequest != null) {
            // The report is filed even when the entry had no callback.
            this.buddyManager.errorReporter.report(new SvcRequest(8, 1, 513053));
        }
    }
}
