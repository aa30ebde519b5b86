/*
 * Broadcast receiver that asks its BeansDetailActivity to refresh the beans display when either of
 * two action strings arrives, but only while ServiceStatus reports the service ready.
 */
package com.yy.iheima.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.iheima.outlets.ServiceStatus;

class BeansRefreshReceiver extends BroadcastReceiver {
    final BeansDetailActivity activity;

    BeansRefreshReceiver(BeansDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any other action, or a service that is not ready, is ignored; putting the constant first
        // in equals also copes with a null action.
        if (("com.yy.yymeet.action.DIALBACK_CALL_CHARGE_NEED_REFRESH".equals(action)
                || "com.yy.yymeet.action.NOTIFY_VIP_INFO_CHANGED".equals(action))
                && ServiceStatus.isServiceReady()) {
            activity.refreshBeans();
        }
    }

}
