/*
 * Fails a buddy-manager request still left in pendingRequests when its timer fires. It removes the
 * entry for requestSeq under the map's lock, calls onFailure(13) on the callback if there is one,
 * and reports the timeout with 513053.
 */
package sg.bigo.drarimex.sdk.module.buddy;

import android.os.RemoteException;

import sg.bigo.svcapi.report.SvcRequest;

/**
 * Same timeout pattern as AddBuddyRequestTimeoutTask, differing only in the reported value.
 */
class ResponseTimeoutTask implements Runnable {

    final BuddyManagerImpl manager;
    final int requestSeq;


    ResponseTimeoutTask(BuddyManagerImpl manager, int requestSeq) {
        this.manager = manager;
        this.requestSeq = requestSeq;
    }

    @Override
    public void run() {
        BuddyManagerImpl.PendingRequest request;
        synchronized (manager.pendingRequests) {
            request = manager.pendingRequests.remove(requestSeq);
        }
        if (request != null && request.callback != null) {
            try {
                request.callback.onFailure(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        // The report depends only on the entry having been present, so a request stored with a
        // null callback is still reported.
        if (request != null) {
            SvcRequest req = new SvcRequest(8, 1, 513053);
            manager.errorReporter.report(req);
        }
    }
}
