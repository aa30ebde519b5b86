/*
 * Logs the outcome of a reconnect attempt with the time since startTime, and releases the waiter
 * whether the attempt succeeded or failed.
 */
package sg.bigo.drarimex.sdk.service;

import android.os.Bundle;
import android.os.SystemClock;

import sg.bigo.svcapi.BundleResultListener;
import sg.bigo.drarimex.sdk.util.AppLog;

class ReconnectCallback implements BundleResultListener {
    final YYService service;
    final long startTime;
    final sg.bigo.sdk.network.extra.ReconnectWaiter waiter;

    ReconnectCallback(YYService service, long startTime, sg.bigo.sdk.network.extra.ReconnectWaiter waiter) {
        this.service = service;
        this.startTime = startTime;
        this.waiter = waiter;
    }

    @Override
    public void onReconnectResult(Bundle bundle) {
        // Only 0 counts as success; a bundle without result_code falls back to 12 and is logged as
        // a failure.
        int reason = bundle.getInt("result_code", 12);
        if (reason == 0) {
            // startTime must come from SystemClock.elapsedRealtime for this to be elapsed
            // milliseconds; for example, 5000 then 5300 logs 300.
            AppLog.info("lorlator-svc-xhalo", "[yyservice] doReconnect success, wake up:" + (SystemClock.elapsedRealtime() - this.startTime));
            this.waiter.finish();
            return;
        }
        AppLog.info("lorlator-svc-xhalo", "[yyservice] doReconnect failed reason=" + reason + ", wake up:" + (SystemClock.elapsedRealtime() - this.startTime));
        this.waiter.finish();
    }
}
