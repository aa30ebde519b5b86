/*
 * Expires one request in the manager's shared pendingRequests map, failing its callback with code
 * 13 and filing a report only when reportTimeout was set at construction.
 */
package com.yy.sdk.module.buddy;

import android.os.RemoteException;

import sg.bigo.svcapi.report.SvcRequest;

class ConditionalTimeoutTask implements Runnable {
    final BuddyManager buddyManager;
    final int seq;
    /**
     * Chosen by whoever schedules the task; false suppresses the report but never the callback
     * failure.
     */
    final boolean reportTimeout;

    ConditionalTimeoutTask(BuddyManager buddyManager, int seq, boolean reportTimeout) {
        this.buddyManager = buddyManager;
        this.seq = seq;
        this.reportTimeout = reportTimeout;
    }

    @Override
    public void run() {
        BuddyManager.PendingRequest pendingRequest;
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
        // A removed entry is also required, so a request already answered is neither failed nor
        // reported.
        if (pendingRequest != null && this.reportTimeout) {
            this.buddyManager.errorReporter.report(new SvcRequest(8, 1, 536861));
        }
    }
}
