package com.yy.mobile.ui.home;

/**
 * A recommended show asked for did not come in time: it is no longer waited for.
 */
class DelayedTaskRunnable implements Runnable {
    private final SubscriptionFragment fragment;

    DelayedTaskRunnable(SubscriptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Only clears the wait flag; nothing is reloaded or shown.
        fragment.recommendPending = false;
    }
}
