/*
 * Delegates to PhonebookSyncher.syncNow, so a sync can be posted to a handler.
 */
package com.yy.iheima.contacts.cache;

class SyncRunnable implements Runnable {

    final PhonebookSyncher owner;

    SyncRunnable(PhonebookSyncher owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.syncNow();
    }
}
