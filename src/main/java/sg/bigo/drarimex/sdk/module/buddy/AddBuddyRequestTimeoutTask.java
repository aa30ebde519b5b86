/*
 * Runs when a pending buddy-manager request's timer expires. It takes the request for requestSeq
 * out of the manager's pendingRequests map, tells its callback it failed with code 13, and files a
 * timeout report.
 */
package sg.bigo.drarimex.sdk.module.buddy;

import android.os.RemoteException;

import sg.bigo.svcapi.report.SvcRequest;

class AddBuddyRequestTimeoutTask implements Runnable {

    final BuddyManagerImpl manager;
    final int requestSeq;

    AddBuddyRequestTimeoutTask(BuddyManagerImpl manager, int requestSeq) {
        this.manager = manager;
        this.requestSeq = requestSeq;
    }

    @Override
    public void run() {
        BuddyManagerImpl.PendingRequest request;
        synchronized (manager.pendingRequests) {
            // A null result means the entry was already removed, so this run neither notifies nor
            // reports anything a second time.
            request = manager.pendingRequests.remove(requestSeq);
        }
        if (request != null && request.callback != null) {
            try {
                request.callback.onFailure(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        if (request != null) {
            manager.errorReporter.report(new SvcRequest(8, SvcRequest.ACTION_TIMEOUT, 519709));
        }
    }
}
