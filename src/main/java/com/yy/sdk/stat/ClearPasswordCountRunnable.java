/*
 * Drops CrazyTimesTracker's password error counts, so the next error starts a new array.
 */
package com.yy.sdk.stat;

class ClearPasswordCountRunnable implements Runnable {
    final CrazyTimesTracker tracker;

    ClearPasswordCountRunnable(final CrazyTimesTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        tracker.passwordCounts = null;
    }
}
