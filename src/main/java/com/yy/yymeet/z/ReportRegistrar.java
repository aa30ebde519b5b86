/*
 * Holds the single shared receiver instance and the busy flag that ReportReceiver and ReportWriter
 * use to allow one report at a time.
 */
package com.yy.yymeet.z;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public class ReportRegistrar {
    static boolean busy = false;
    private static BroadcastReceiver receiver = new ReportReceiver();

    public static void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.yy.yymeet.action.REPORT_NETWORK_STATISTIC");
        try {
            // Registration failures are only logged, so callers cannot tell whether reports will
            // be received.
            context.registerReceiver(receiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void startReport(Context context, String extra) {
        new ReportWriter(extra, context).start();
    }
}
