package com.yy.iheima.contacts.cache;

/**
 * Runs the repull check on the contact executor.
 */
class PullCheckLauncher implements Runnable {
    final StrangerPuller owner;

    PullCheckLauncher(StrangerPuller owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Runs on the work handler after the delay from checkNeedPull, then moves the check to the
        // contact executor so it does not block that handler.
        ContactExecutors.getInstance().getExecutor().execute(owner.new RepullCheckTask(true));
    }
}
