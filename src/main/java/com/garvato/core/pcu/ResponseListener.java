package com.garvato.core.pcu;

import com.yy.mobile.util.log.LiveChannelLog;

/**
 * Logs the report server's answer.
 */
class ResponseListener implements com.yy.mobile.http.ResponseListener<String> {
    private final TerminalReportImpl report;

    ResponseListener(TerminalReportImpl report) {
        this.report = report;
    }

    @Override
    public void onResponse(String response) {
        // The body is ignored; any answer reaching here counts as sent.
        LiveChannelLog.debug(report, "terminal report sent");
    }
}
