package com.yy.sdk.module.buddy;

import android.os.RemoteException;

import sg.bigo.svcapi.report.SvcRequest;

/**
 * Fails a common-buddy fetch that got no answer in time, and reports the timeout when the request
 * was sent while the link was up.
 */
class CommonBuddyFetchTimeoutTask implements Runnable {
    final BuddyManager owner;
    final int seq;
    final boolean wasConnected;

    CommonBuddyFetchTimeoutTask(BuddyManager owner, int seq, boolean wasConnected) {
        this.owner = owner;
        this.seq = seq;
        this.wasConnected = wasConnected;
    }

    @Override
    public void run() {
        BuddyManager.PendingRequest pending;
        // Removing the entry under the map's lock claims the request. If it is already gone,
        // pending is null and nothing is failed or reported.
        synchronized (this.owner.pendingRequests) {
            pending = this.owner.pendingRequests.remove(Integer.valueOf(this.seq));
        }
        if (pending != null && pending.callback != null) {
            try {
                pending.callback.onOpFailed(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // A request sent while the link was down is still failed, but it is not reported.
        if (pending != null && this.wasConnected) {
            this.owner.errorReporter.report(new SvcRequest(8, 1, 536861));
        }
    }
}
