package sg.bigo.xhalo.iheima.widget.topbar;

/**
 * Sends the network events counted since the last report, 30 seconds after the last one, and
 * starts the count anew.
 */
class ReportResetTask implements Runnable {
    final AbsTopBar.ConnectionStateMonitor monitor;

    ReportResetTask(AbsTopBar.ConnectionStateMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void run() {
        // Cleared after sending so a second run does not send the same events again.
        if (monitor.lastReportInfo != null) {
            monitor.sendStatistic(monitor.lastReportInfo);
            monitor.lastReportInfo = null;
        }
        // Counters restart from zero whether or not anything was sent.
        monitor.lastReportTime = 0;
        monitor.visibleCount = 0;
        monitor.hiddenCount = 0;
    }
}
