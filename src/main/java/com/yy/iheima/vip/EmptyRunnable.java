/*
 * A runnable that does nothing when run; ZoneTrialCallback posts it to the UI thread after a
 * successful trial query.
 */
package com.yy.iheima.vip;

class EmptyRunnable implements Runnable {
    final ZoneTrialCallback callback;

    EmptyRunnable(ZoneTrialCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
    }
}
