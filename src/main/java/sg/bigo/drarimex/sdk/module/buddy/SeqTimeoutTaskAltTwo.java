/*
 * Follows the same timeout flow as SeqTimeoutTask: the seq entry is removed from pendingRequests
 * under its lock and the callback gets onFailure(13). Only the third number passed to the reported
 * SvcRequest differs.
 */
package sg.bigo.drarimex.sdk.module.buddy;

import android.os.RemoteException;

import sg.bigo.svcapi.report.SvcRequest;

class SeqTimeoutTaskAltTwo implements Runnable {
    final BuddyManagerImpl owner;
    final int seq;

    SeqTimeoutTaskAltTwo(BuddyManagerImpl owner, int seq) {
        this.owner = owner;
        this.seq = seq;
    }

    @Override
    public void run() {
        BuddyManagerImpl.PendingRequest pr = null;
        synchronized (owner.pendingRequests) {
            // When another removal got there first, this returns null and the task does nothing.
            pr = owner.pendingRequests.remove(Integer.valueOf(seq));
        }

        if (pr != null && pr.callback != null) {
            try {
                pr.callback.onFailure(13);
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }

        // The report depends only on an entry having been removed, not on its callback.
        if (pr != null) {
            SvcRequest request = new SvcRequest(8, 1, 515357);
            owner.errorReporter.report(request);
        }
    }
}
