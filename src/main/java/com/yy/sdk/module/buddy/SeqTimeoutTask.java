/*
 * Times out a contacts-update request identified by a short sequence number. It removes the entry
 * from pendingContactsUpdates under that map's lock and tells its callback onContactsUpdated(13),
 * printing any RemoteException.
 */
package com.yy.sdk.module.buddy;

import android.os.RemoteException;

import sg.bigo.svcapi.report.SvcRequest;

class SeqTimeoutTask implements Runnable {
    final BuddyManager owner;
    final short seq;

    SeqTimeoutTask(BuddyManager manager, short s) {
        super();
        this.owner = manager;
        this.seq = s;
    }

    @Override
    public void run() {
        BuddyManager.ContactsUpdateCallback pending = null;
        synchronized(this.owner.pendingContactsUpdates) {
            pending = this.owner.pendingContactsUpdates.remove(Short.valueOf(this.seq));
        }

        if(pending != null && pending.callback != null) {
            try {
                pending.callback.onContactsUpdated(13);
            }
            catch(RemoteException e) {
                e.printStackTrace();
            }
        }

        // Reported whenever an entry was removed, callback or not, as SvcRequest(8, 1, 136477)
        // through the owner's errorReporter.
        if(pending != null) {
            SvcRequest request = new SvcRequest(8, 1, 136477);
            this.owner.errorReporter.report(request);
        }
    }
}
