package com.garvato.core.pcu;

/**
 * Sends the background heartbeat and comes again after the channel interval.
 */
class BackGroupSendTask implements Runnable {
    private final TerminalReportImpl report;

    BackGroupSendTask(TerminalReportImpl report) {
        this.report = report;
    }

    @Override
    public void run() {
        // Uses the background session and ids, but the channel interval rather than the app one.
        report.doReport(TerminalReportImpl.BackType_BACK, TerminalReportImpl.Type_HEATBEAT, report.inBackGroupTime, report.inBackGroupSESIONID, report.backSid, report.backSdb);
        report.mHandler.postDelayed(this, report.CHNANELTIME);
    }
}
