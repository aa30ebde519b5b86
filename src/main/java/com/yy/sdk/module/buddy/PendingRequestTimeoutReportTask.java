/*
 * Times out the pending request with this requestId. It removes the entry from the owner's
 * pendingRequests under that map's lock and reports onOpFailed(13) to its callback, if present. A
 * RemoteException is printed.
 */
package com.yy.sdk.module.buddy;

import android.os.RemoteException;

import sg.bigo.svcapi.report.SvcRequest;

class PendingRequestTimeoutReportTask implements Runnable {
    final BuddyManager owner;
    final int requestId;

    PendingRequestTimeoutReportTask(BuddyManager manager, int req) {
        super();
        this.owner = manager;
        this.requestId = req;
    }

    @Override
    public void run() {
        BuddyManager.PendingRequest pending = null;
        synchronized(this.owner.pendingRequests) {
            pending = this.owner.pendingRequests.remove(Integer.valueOf(this.requestId));
        }

        if(pending != null && pending.callback != null) {
            try {
                pending.callback.onOpFailed(13);
            }
            catch(RemoteException e) {
                e.printStackTrace();
            }
        }

        // The report goes out whenever an entry was removed, even one without a callback, as
        // SvcRequest(8, 1, 519709) through the owner's errorReporter.
        if(pending != null) {
            SvcRequest request = new SvcRequest(8, 1, 519709);
            this.owner.errorReporter.report(request);
        }
    }
}
