// Stand-in for the AppsFlyer tracking SDK (com.appsflyer), which no registry serves: launches are counted on the device instead of being sent.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Install and launch tracking. No tracking server can be reached: each tracked launch is counted
 * in the app's preferences ("appsflyer" file, key "launchCount"), and nothing is sent.
 */
public final class AppsFlyerLib {
    public static final String PREFS = "appsflyer";
    public static final String KEY_LAUNCH_COUNT = "launchCount";

    private AppsFlyerLib() {
    }

    /** Tracks a launch of the app. */
    public static void sendTracking(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Only counts; the real SDK reports launches to its servers.
        prefs.edit().putInt(KEY_LAUNCH_COUNT, prefs.getInt(KEY_LAUNCH_COUNT, 0) + 1).apply();
    }
}
