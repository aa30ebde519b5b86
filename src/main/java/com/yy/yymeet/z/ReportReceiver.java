/*
 * Listens for the network-statistic broadcast. When one carries a non-empty "EXTRA" string and no
 * report is running, it sets ReportRegistrar.busy and starts a report with that text.
 */
package com.yy.yymeet.z;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

final class ReportReceiver extends BroadcastReceiver {
    ReportReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (intent.getAction().equals("com.yy.yymeet.action.REPORT_NETWORK_STATISTIC")) {
                String extra = intent.getStringExtra("EXTRA");
                if (TextUtils.isEmpty(extra) || ReportRegistrar.busy) {
                    return;
                }
                // busy is set before the writer thread starts, so a second broadcast arriving in
                // the meantime is dropped.
                ReportRegistrar.busy = true;
                ReportRegistrar.startReport(context, extra);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
