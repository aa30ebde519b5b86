package com.garvato.core.pcu;

import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.util.log.LiveChannelLog;

/**
 * Logs a report that did not reach the server; the next heartbeat reports the time again.
 */
class ErrorListener implements ResponseErrorListener {
    private final TerminalReportImpl report;

    ErrorListener(TerminalReportImpl report) {
        this.report = report;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        // Only logs. Nothing is retried here, and the report is not told of the failure.
        LiveChannelLog.info(report, "terminal report failed: " + error);
    }
}
