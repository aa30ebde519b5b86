/*
 * Counts answered system-dial calls toward the prompt to bind the system dialer, and runs in the
 * background after the call log is imported. It takes the newest call-log entry for the stored
 * dialed phone. If that call connected and was logged within a minute of the stored dial time, the
 * count goes up and the dial time is cleared. The first and fifth counted calls each show the bind
 * dialog once and report an event.
 */
package com.yy.iheima.floatwindow;

import android.content.Context;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.content.CallRecordUtils;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.sdk.util.BaseLogger;

import java.util.List;

class CustomDialRunnable implements Runnable {

    CustomDialRunnable(ServiceReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    final ServiceReceiver receiver;

    final Context context;

    @Override
    public void run() {
        BaseLogger.info("ServiceReceiver", "handleBindSysDial free phone#2");
        String systemDialPhone = AppPreferences.getSystemDialPhone(context);
        List<CallRecordUtils.CallLogItem2> recentCalls = CallRecordUtils.getRecentCallsByPhone(context, systemDialPhone);
        if (recentCalls != null && recentCalls.size() > 0) {
            CallRecordUtils.CallLogItem2 first = recentCalls.get(0);
            long systemDialTime = AppPreferences.getSystemDialTime(context);
            // E.g. with the dial time stored at T, a call logged at T+30 s with nonzero duration
            // counts, but one logged at T+90 s or one never answered does not. Clearing the time
            // to 0 makes later passes fail until a new dial time is stored.
            if (first != null && first.duration != 0 && (first.date - systemDialTime) < 60 * 1000) {
                AppPreferences.setSystemDialTime(context, 0L);
                AppPreferences.setSystemDialCount(context, AppPreferences.getSystemDialCount(context) + 1);

                if (AppPreferences.getSystemDialCount(context) == 1 && AppPreferences.getFreeDialPopFlag(context) != 1) {
                    // 弹出第一次提示绑定系统拨号的窗体
                    AppPreferences.setFreeDialPopFlag(context, 1);
                    receiver.showBindSysDialDialog(context);
                    HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "BindSystemDialCustomDialog", null);
                }
                if (AppPreferences.getSystemDialCount(context) == 5 && AppPreferences.getFreeDialPopFlag(context) != 2) {
                    // 弹出第二次提示绑定系统拨号的窗体
                    AppPreferences.setFreeDialPopFlag(context, 2);
                    receiver.showBindSysDialDialog(context);
                    HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "BindSystemDialCustomDialog", null);
                }
            }
        }
    }
}
