/*
 * Starts a report when a broadcast with the registered action carries a non-empty "EXTRA" string
 * and no report is running; other broadcasts are ignored.
 */
package sg.bigo.xhalo.netdiag;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * 提供一个广播接收器，外部发广播，给一个EXTRA参数，我们就会生成一个文件。
 * 
 */
final class StatReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            if (action.equals(ReportRegistry.REPORT_NETWORK_STATISTIC_BROADCAST_ACTION)) {
                String extra = intent.getStringExtra("EXTRA");
                // The flag is set before the thread starts, so a broadcast that arrives during a
                // report is dropped, not queued.
                if (TextUtils.isEmpty(extra) == false && ReportRegistry.reporting == false) {
                    ReportRegistry.reporting = true;
                    ReportRegistry.startReport(context, extra);
                }
            }
        } catch (Exception e) {
            // An intent without an action throws in equals and ends up here.
            e.printStackTrace();
        }
    }

}
