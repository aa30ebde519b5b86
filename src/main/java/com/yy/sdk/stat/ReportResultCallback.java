package com.yy.sdk.stat;

/**
 * After a save: over Wi-Fi, once a day has passed since the last report, the counters are taken
 * (and cleared) and sent.
 */
class ReportResultCallback implements ImStatManager.StatCallback {
    static final long ONE_DAY = 24L * 60 * 60 * 1000;

    final ImStatManager owner;

    ReportResultCallback(ImStatManager owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean isSend) {
        long lastReport;
        // Only the time is read under the lock; the report itself is built outside it.
        synchronized (owner.lock) {
            lastReport = owner.stats.lastReportTime;
        }
        // isSend is the Wi-Fi state given by RequestReportTask. A lastReport of 0 passes the day
        // check at once.
        if (isSend && System.currentTimeMillis() - lastReport >= ONE_DAY) {
            owner.registry.sendImStats(owner.snapshotAndReset());
        }
    }
}
