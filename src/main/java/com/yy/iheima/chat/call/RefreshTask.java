/*
 * Delegates to the activity's refreshCallState, so the refresh can be posted as a task.
 */
package com.yy.iheima.chat.call;

class RefreshTask implements Runnable {
    final P2pCallActivity activity;

    RefreshTask(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshCallState();
    }
}
