package com.garvato.core.pcu;

/**
 * Sends the app heartbeat and comes again after the app interval.
 */
class AppSendTask implements Runnable {
    private final TerminalReportImpl report;

    AppSendTask(TerminalReportImpl report) {
        this.report = report;
    }

    @Override
    public void run() {
        report.doReport(TerminalReportImpl.BackType_FORWORD, TerminalReportImpl.Type_HEATBEAT, report.inApptime, report.inAppSID, "0", "0");
        // Reposts itself, so heartbeats go on until the task is removed from mHandler.
        report.mHandler.postDelayed(this, report.APPTIME);
    }
}
