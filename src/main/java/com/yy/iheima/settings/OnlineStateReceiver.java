/*
 * Broadcast receiver that refreshes the fragment's bean counts, but only when the service reports
 * it is online as the broadcast arrives; the intent's content is never read.
 */
package com.yy.iheima.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.iheima.outlets.ServiceStatus;

class OnlineStateReceiver extends BroadcastReceiver {
    final SettingFragment fragment;

    OnlineStateReceiver(SettingFragment settingFragment) {
        this.fragment = settingFragment;
    }

    public void onReceive(Context context, Intent intent) {
        if (ServiceStatus.isOnline())
            this.fragment.refreshBeanCounts();
    }
}
