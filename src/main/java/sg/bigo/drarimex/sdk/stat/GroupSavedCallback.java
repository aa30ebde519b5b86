package sg.bigo.drarimex.sdk.stat;

/**
 * After the group counters were saved: on wifi, once their report time is a day old, they are
 * taken and sent.
 */
class GroupSavedCallback implements ImStatManager.StatCallback {
    final ImStatManager manager;

    GroupSavedCallback(ImStatManager manager) {
        this.manager = manager;
    }

    @Override
    public void onWifiState(boolean isWifi) {
        long lastReport;
        // The lock covers only this read; the check and the send run outside it, and
        // takeGroupStats takes lock again itself.
        synchronized (manager.lock) {
            lastReport = manager.mGroupStats.lastReportTime;
        }
        if (isWifi && StatReporter.isReportDue(lastReport)) {
            manager.mReporter.sendCounters(manager.takeGroupStats());
        }
    }
}
