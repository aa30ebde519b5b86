package com.yy.iheima.startup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.sdk.util.BaseLogger;

/**
 * Receives the client's request for a new sign-in token while the splash is up: the stored
 * session can no longer sign in by itself, so the running status becomes 3 and the splash leads
 * to the relogin screen.
 */
class LazyAdapter extends BroadcastReceiver {
    final SplashActivity activity;

    LazyAdapter(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BaseLogger.warn("mark", "SplashActivity token requested:" + intent.getAction());
        // Only status 4 becomes 3; any other status is left as it is.
        if (AppPreferences.getRunningStatus(context) == 4) {
            AppPreferences.saveRunningStatus(context, 3);
        }
    }
}
