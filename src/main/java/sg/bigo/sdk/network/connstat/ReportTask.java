package sg.bigo.sdk.network.connstat;

/**
 * Hands the statistics since the last report to the stat listener and starts counting anew.
 */
class ReportTask implements Runnable {
    private final ConnStatManager manager;

    ReportTask(ConnStatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Nothing is reported, and the counters are kept, while there is no listener or the
        // statistics are not loaded.
        if (manager.listener == null || manager.stats == null) {
            return;
        }
        ConnStats stats = manager.getAndResetStats();
        // Without a sender the report goes out with sequence number 0.
        manager.listener.onResponse(stats, ConnStats.URI, manager.sender == null ? 0 : manager.sender.nextSeq());
    }
}
