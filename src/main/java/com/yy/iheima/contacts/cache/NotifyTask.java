/*
 * Runnable that makes the manager reached through a ContactPool load task notify its listeners.
 */
package com.yy.iheima.contacts.cache;

class NotifyTask implements Runnable {
    final ContactPool.LoadTask task;
    NotifyTask(ContactPool.LoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.getManager().notifyListeners();
    }

}
