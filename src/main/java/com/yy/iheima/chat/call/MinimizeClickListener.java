/*
 * Minimizes the call screen, then reports a MinimizeCallPage usage event to the statistics SDK
 * under the app's event id.
 */
package com.yy.iheima.chat.call;

import android.view.View;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.stats.UsagePrefs;

class MinimizeClickListener implements View.OnClickListener {
    final P2pCallActivity activity;

    MinimizeClickListener(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.minimize();
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "MinimizeCallPage");
    }
}
