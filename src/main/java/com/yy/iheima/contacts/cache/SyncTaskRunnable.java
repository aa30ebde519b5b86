/*
 * Calls notifyStart on the given sync task, so that notice can be posted to another thread's
 * handler.
 */
package com.yy.iheima.contacts.cache;

class SyncTaskRunnable implements Runnable {

    final PhonebookSyncher.PhonebookSyncTask task;

    SyncTaskRunnable(PhonebookSyncher.PhonebookSyncTask owner) {
        this.task = owner;
    }

    @Override
    public void run() {
        task.notifyStart();
    }
}
