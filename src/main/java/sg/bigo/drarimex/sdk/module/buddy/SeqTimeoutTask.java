/*
 * Fails a timed-out request: removes the seq entry from the owner's pendingRequests map under that
 * map's lock, calls onFailure(13) on its callback, and reports a SvcRequest.
 */
package sg.bigo.drarimex.sdk.module.buddy;

import android.os.RemoteException;

import sg.bigo.svcapi.report.SvcRequest;

class SeqTimeoutTask implements Runnable {
    final BuddyManagerImpl owner;
    final int seq;

    SeqTimeoutTask(BuddyManagerImpl owner, int seq) {
        this.owner = owner;
        this.seq = seq;
    }

    @Override
    public void run() {
        BuddyManagerImpl.PendingRequest pr = null;
        synchronized (owner.pendingRequests) {
            // If the entry is already gone, this returns null and neither the callback nor the
            // report runs.
            pr = owner.pendingRequests.remove(Integer.valueOf(seq));
        }

        if (pr != null && pr.callback != null) {
            try {
                pr.callback.onFailure(13);
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }

        // A removed entry with no callback is still reported.
        if (pr != null) {
            SvcRequest request = new SvcRequest(8, 1, 515869);
            owner.errorReporter.report(request);
        }
    }
}
