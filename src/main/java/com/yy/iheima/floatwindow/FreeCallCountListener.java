/*
 * Receives the cumulative free-call count and duration from the background query and shows the
 * bind-system-dialer prompt at three milestones: 5 calls with at least 1200 duration, 10 calls
 * with 1800 and 20 calls with 2400. The pop flag stores the milestone count, so each prompt shows
 * once. The count is saved afterwards, so the receiver stops querying once it reaches 20.
 */
package com.yy.iheima.floatwindow;

import android.content.Context;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.sdk.util.BaseLogger;

class FreeCallCountListener implements ServiceReceiver.CallCountCallback {

    FreeCallCountListener(ServiceReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    final ServiceReceiver receiver;

    final Context context;

    @Override
    public void onResult(int callCount, int callTime) {
        BaseLogger.info("ServiceReceiver", "handleBindSysDial freeCall count:" + callCount + ",time:" + callTime);
        // Milestones need an exact count: with count 5 and time 1100 no prompt shows, and a later
        // query at count 6 will not show this one either.
        if (callCount == 5 && callTime >= 1200 && (AppPreferences.getFreeDialPopFlag(context) != callCount)) {
            // 弹出第一次提示绑定系统拨号的窗体
            AppPreferences.setFreeDialPopFlag(context, callCount);
            receiver.showBindSysDialDialog(context);
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "BindSystemDialFreeDialog", null);
        }

        if (callCount == 10 && callTime >= 1800 && (AppPreferences.getFreeDialPopFlag(context) != callCount)) {
            // 弹出第二次提示绑定系统拨号的窗体
            AppPreferences.setFreeDialPopFlag(context, callCount);
            receiver.showBindSysDialDialog(context);
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "BindSystemDialFreeDialog", null);
        }

        if (callCount == 20 && callTime >= 2400 && (AppPreferences.getFreeDialPopFlag(context) != callCount)) {
            // 弹出第三次提示绑定系统拨号的窗体
            AppPreferences.setFreeDialPopFlag(context, callCount);
            receiver.showBindSysDialDialog(context);
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "BindSystemDialFreeDialog", null);
        }
        AppPreferences.setFreeDialCount(context, callCount);
    }
}
