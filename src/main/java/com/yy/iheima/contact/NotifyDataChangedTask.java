/*
 * Posted by ContactLoader to refresh the adapter once loading has finished.
 */
package com.yy.iheima.contact;

class NotifyDataChangedTask implements Runnable {
    final ContactLoader task;
    NotifyDataChangedTask(ContactLoader task) {
        this.task = task;
    }
    public void run() {
        task.adapter.notifyDataSetChanged();
    }
}
