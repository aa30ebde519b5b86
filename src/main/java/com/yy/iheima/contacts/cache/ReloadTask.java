/*
 * Lazily creates the ContactPool's load task, binds it to the pool's current cache on every run,
 * and submits it to the contact executor unless it is already queued, so repeated reloads do not
 * stack copies.
 */
package com.yy.iheima.contacts.cache;

class ReloadTask implements Runnable {
    final ContactPool owner;
    ReloadTask(ContactPool owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        if (owner.loadTask == null) {
            owner.loadTask = owner.new LoadTask();
        }
        owner.loadTask.setCache(owner.cache);
        if (!ContactExecutors.getInstance().isQueued(owner.loadTask)) {
            ContactExecutors.getInstance().getExecutor().execute(owner.loadTask);
        }
    }
}
