/*
 * Receives download broadcasts for PluginInfoActivity. resultType and percent default to 0, so an
 * intent without resultType matches no case in handleDownloadResult.
 */
package com.yy.iheima.settings.PluginCenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PluginResultReceiver extends BroadcastReceiver {
    final PluginInfoActivity activity;
    PluginResultReceiver(PluginInfoActivity act) {
        activity = act;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        int resultType = intent.getIntExtra("resultType", 0);
        int percent = intent.getIntExtra("percent", 0);
        activity.handleDownloadResult(resultType, percent);
    }
}
