/*
 * Runnable that broadcasts the connection monitor's pending stat log. It does nothing when statLog
 * is null or empty, which TextUtils.isEmpty treats the same.
 */
package com.yy.iheima.widget;

import android.text.TextUtils;

class ShowTextRunnable implements Runnable {
    final NoConnectionView.ConnectionStateMonitor callback;

    ShowTextRunnable(final NoConnectionView.ConnectionStateMonitor callback) {
        super();

        this.callback = callback;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(callback.statLog)) {
            callback.sendStatBroadcast(callback.statLog);
        }
    }

}
