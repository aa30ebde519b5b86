/*
 * Runs VIPTrialActivity's refreshState after TrialQueryCallback has stored a successful trial
 * query result.
 */
package com.yy.iheima.vip;

class TrialRefreshRunnable implements Runnable {
    final TrialQueryCallback callback;

    TrialRefreshRunnable(TrialQueryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.activity.refreshState();
    }
}
