package sg.bigo.xhalo.iheima.startup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.xhalo.iheima.prefs.AppPrefs;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/**
 * Receives the service's request for a new sign-in token while the splash is up: the stored
 * session can no longer sign in by itself, so the running status becomes 3 and the splash leads
 * to the log-in screen.
 */
class TokenReceiver extends BroadcastReceiver {
    final SplashActivity activity;

    TokenReceiver(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LevelLogUtil.warn("mark", "SplashActivity token requested:" + intent.getAction());
        // Only a splash at status 4 moves to 3. Any other status is left as it is, so a repeated
        // request changes nothing.
        if (AppPrefs.getRunningStatus(context) == 4) {
            AppPrefs.setRunningStatus(context, 3);
        }
    }
}
