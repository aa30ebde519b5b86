/*
 * Expires one contact-relation query: run removes the entry keyed by the short seq from the
 * manager's pendingSyncContacts map, fails its callback through onQueryFailed with code 13, and
 * reports the timeout.
 */
package com.yy.sdk.module.buddy;

import android.os.RemoteException;

import com.yy.sdk.util.SdkLog;

import sg.bigo.svcapi.report.SvcRequest;

class ContactRelationTimeoutTask implements Runnable {
    final BuddyManager buddyManager;
    /**
     * The map is looked up with Short.valueOf, so the key must be a boxed Short; an Integer with
     * the same value would not equal it.
     */
    final short seq;

    ContactRelationTimeoutTask(BuddyManager buddyManager, short s) {
        this.buddyManager = buddyManager;
        this.seq = s;
    }

    @Override
    public void run() {
        BuddyManager.SyncContactsCallback syncContactsCallback;
        synchronized (this.buddyManager.pendingSyncContacts) {
            syncContactsCallback = this.buddyManager.pendingSyncContacts.remove(Short.valueOf(this.seq));
        }
        if (!(syncContactsCallback == null || syncContactsCallback.callback == null)) {
            SdkLog.verbose("mark", "buddy manager#query contact relation timeout for seq:" + this.seq);
            try {
                syncContactsCallback.callback.onQueryFailed(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Report the timed-out query.
        if (syncContactsCallback != null) {
            this.buddyManager.errorReporter.report(new SvcRequest(8, 1, 144669));
        }
    }
}
