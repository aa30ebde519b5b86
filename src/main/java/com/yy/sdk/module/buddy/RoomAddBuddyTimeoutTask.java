/*
 * Expires one room add-buddy request: run removes the seq entry from the manager's shared
 * pendingRequests map, fails its callback with code 13, and reports the timeout.
 */
package com.yy.sdk.module.buddy;

import android.os.RemoteException;

import sg.bigo.svcapi.report.SvcRequest;

class RoomAddBuddyTimeoutTask implements Runnable {
    final BuddyManager buddyManager;
    final int seq;

    RoomAddBuddyTimeoutTask(BuddyManager buddyManager, int seq) {
        this.buddyManager = buddyManager;
        this.seq = seq;
    }

    @Override
    public void run() {
        BuddyManager.PendingRequest pendingRequest;
        // Whoever removes the entry under this lock handles it; a null result means it was already
        // taken, so nothing is failed or reported.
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
            this.buddyManager.errorReporter.report(new SvcRequest(8, 1, 515357));
        }
    }
}
