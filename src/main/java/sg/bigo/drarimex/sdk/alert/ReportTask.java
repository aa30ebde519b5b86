package sg.bigo.drarimex.sdk.alert;

/**
 * Reports the cached events, at most every 30 seconds.
 */
class ReportTask implements Runnable {
    final AlertEventManager manager;

    ReportTask(AlertEventManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Any limit on how often reports go out lies in reportCachedEvents.
        manager.reportCachedEvents();
    }
}
