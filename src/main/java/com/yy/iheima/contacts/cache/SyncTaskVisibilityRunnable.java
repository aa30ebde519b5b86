/*
 * Delivers onPostExecute with a foreground flag to a sync task, so the call runs on whichever
 * thread this runnable is posted to.
 */
package com.yy.iheima.contacts.cache;

class SyncTaskVisibilityRunnable implements Runnable {

    final boolean foreground;
    final PhonebookSyncher.PhonebookSyncTask task;

    SyncTaskVisibilityRunnable(PhonebookSyncher.PhonebookSyncTask owner, boolean foreground) {
        this.task = owner;
        this.foreground = foreground;
    }

    @Override
    public void run() {
        task.onPostExecute(foreground);
    }

}
