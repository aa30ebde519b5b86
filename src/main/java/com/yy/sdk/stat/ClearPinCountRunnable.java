/*
 * Drops CrazyTimesTracker's PIN error counts, so the next error starts a new array.
 */
package com.yy.sdk.stat;

class ClearPinCountRunnable implements Runnable {
    final CrazyTimesTracker tracker;

    ClearPinCountRunnable(final CrazyTimesTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        tracker.pinCodeCounts = null;

    }
}
