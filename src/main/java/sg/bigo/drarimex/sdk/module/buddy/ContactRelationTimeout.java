/*
 * Fails a timed-out contact-sync query keyed by a short seq: removes the entry from the owner's
 * pendingSyncContacts map under that map's lock, logs and calls onFailure(13) on the callback,
 * then reports a SvcRequest.
 */
package sg.bigo.drarimex.sdk.module.buddy;

import android.os.RemoteException;

import sg.bigo.svcapi.report.SvcRequest;
import sg.bigo.drarimex.sdk.util.AppLog;

class ContactRelationTimeout implements Runnable {
    final BuddyManagerImpl owner;
    final short seq;

    ContactRelationTimeout(BuddyManagerImpl owner, short seq) {
        this.owner = owner;
        this.seq = seq;
    }

    @Override
    public void run() {
        BuddyManagerImpl.PendingSyncContacts pb = null;
        synchronized (owner.pendingSyncContacts) {
            // The key is boxed as Short, so removal only matches if the map's keys are Shorts too;
            // an Integer key of equal value would not match.
            pb = owner.pendingSyncContacts.remove(Short.valueOf(seq));
        }

        if (pb != null && pb.callback != null) {
            AppLog.v("mark",
                    "buddy manager#query contact relation timeout for "
                            + "seq:" + (int) seq);
            try {
                pb.callback.onFailure(13);
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }

        // The report runs for any removed entry, even one with no callback.
        if (pb != null) {
            SvcRequest request = new SvcRequest(8, 1, 144669);
            owner.errorReporter.report(request);
        }
    }
}
