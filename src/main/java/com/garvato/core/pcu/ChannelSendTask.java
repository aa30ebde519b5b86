package com.garvato.core.pcu;

/**
 * Sends the channel heartbeat and comes again after the channel interval.
 */
class ChannelSendTask implements Runnable {
    private final TerminalReportImpl report;

    ChannelSendTask(TerminalReportImpl report) {
        this.report = report;
    }

    @Override
    public void run() {
        // Sent as foreground with the channel session and ids; reposts itself until removed from
        // mHandler.
        report.doReport(TerminalReportImpl.BackType_FORWORD, TerminalReportImpl.Type_HEATBEAT, report.inChannelTime, report.inChannelSESIONID, report.channelSid, report.channelSdb);
        report.mHandler.postDelayed(this, report.CHNANELTIME);
    }
}
