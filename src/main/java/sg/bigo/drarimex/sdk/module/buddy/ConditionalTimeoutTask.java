/*
 * Fails a timed-out request: takes the seq entry out of the owner's pendingRequests map under that
 * map's lock, then calls onFailure(13) on its callback, and reports a SvcRequest only when notify
 * is true.
 */
package sg.bigo.drarimex.sdk.module.buddy;

import android.os.RemoteException;

import sg.bigo.svcapi.report.SvcRequest;

class ConditionalTimeoutTask implements Runnable {
    final BuddyManagerImpl owner;
    final int seq;
    final boolean notify;

    ConditionalTimeoutTask(BuddyManagerImpl owner, int seq, boolean notify) {
        this.owner = owner;
        this.seq = seq;
        this.notify = notify;
    }

    @Override
    public void run() {
        BuddyManagerImpl.PendingRequest pr = null;
        synchronized (owner.pendingRequests) {
            // A null result means the entry was already gone, and then nothing else runs.
            pr = owner.pendingRequests.remove(Integer.valueOf(seq));
        }

        if (pr != null && pr.callback != null) {
            try {
                pr.callback.onFailure(13);
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }

        // Unlike the callback step, the report does not need a callback to be present.
        if (pr != null && notify) {
            SvcRequest request = new SvcRequest(8, 1, 536861);
            owner.errorReporter.report(request);
        }
    }
}
