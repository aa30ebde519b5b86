/*
 * Entry point of the diagnostics: register hooks StatReceiver up to the report broadcast action,
 * and startReport runs one new ReportWriter thread per call.
 */
package sg.bigo.xhalo.netdiag;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public class ReportRegistry {
    public static final String REPORT_NETWORK_STATISTIC_BROADCAST_ACTION = "sg.bigo.xhalo.weihui.action.REPORT_NETWORK_STATISTIC";

    // 正在生成报告时为true，避免重复生成
    static boolean reporting = false;

    private static BroadcastReceiver rec = new StatReceiver();

    public static void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(REPORT_NETWORK_STATISTIC_BROADCAST_ACTION);
        try {
            // A registration failure is only printed, and the caller is not told that reports
            // can't be triggered.
            context.registerReceiver(rec, filter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    static void startReport(Context context, String extra) {
        // The caller sets reporting before this call, and the writer clears it when it finishes.
        new ReportWriter(extra, context).start();
    }

}
