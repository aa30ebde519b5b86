/*
 * Creates the syncher's sync task on first use, then queues it on the bounded executor unless that
 * same instance is already waiting there.
 */
package com.yy.iheima.contacts.cache;

class SyncTaskStarter implements Runnable {

    final PhonebookSyncher owner;

    SyncTaskStarter(PhonebookSyncher owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.syncTask == null) {
            owner.syncTask = owner.new PhonebookSyncTask();
        }

        // Only waiting tasks are seen here, so a task that is already running does not stop
        // another run from being queued.
        if (!ContactExecutors.getInstance().isQueued(owner.syncTask)) {
            ContactExecutors.getInstance().getExecutor().execute(owner.syncTask);
        }
    }
}
