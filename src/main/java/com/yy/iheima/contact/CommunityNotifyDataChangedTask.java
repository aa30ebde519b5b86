package com.yy.iheima.contact;

/**
 * Refreshes the list once the contact load has finished.
 */
class CommunityNotifyDataChangedTask implements Runnable {
    final LoadContactsTask loadTask;

    CommunityNotifyDataChangedTask(LoadContactsTask task) {
        loadTask = task;
    }

    @Override
    public void run() {
        // notifyDataSetChanged redraws the ListView, so this must run on the main thread.
        loadTask.adapter.notifyDataSetChanged();
    }
}
