package sg.bigo.drarimex.sdk.stat;

/**
 * After the one-to-one counters were saved: on wifi, once their report time is a day old, they
 * are taken and sent.
 */
class One2OneSavedCallback implements ImStatManager.StatCallback {
    final ImStatManager manager;

    One2OneSavedCallback(ImStatManager manager) {
        this.manager = manager;
    }

    @Override
    public void onWifiState(boolean isWifi) {
        long lastReport;
        // The lock covers only this read; the check and the send run outside it, and
        // takeOne2OneStats locks again itself.
        synchronized (manager.lock) {
            lastReport = manager.mOne2OneStats.lastReportTime;
        }
        if (isWifi && StatReporter.isReportDue(lastReport)) {
            manager.mReporter.sendCounters(manager.takeOne2OneStats());
        }
    }
}
