package com.yy.iheima.contact;

/**
 * Refreshes the list once the contact load has finished.
 */
class NotifyDataChangedTask2 implements Runnable {
    final LoadContactsTask loadTask;

    NotifyDataChangedTask2(LoadContactsTask task) {
        loadTask = task;
    }

    @Override
    public void run() {
        loadTask.adapter.notifyDataSetChanged();
    }
}
