package com.yy.sdk.stat;

/**
 * Tells the callback, on ImStatManager's handler, whether a report may go out now: only over
 * Wi-Fi.
 */
class RequestReportTask implements Runnable {
    final ImStatManager owner;
    final ImStatManager.StatCallback callback;

    RequestReportTask(ImStatManager owner, ImStatManager.StatCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Wi-Fi is checked when this runs on the handler, not when the task was queued.
        callback.onResult(owner.isWifiConnected());
    }
}
