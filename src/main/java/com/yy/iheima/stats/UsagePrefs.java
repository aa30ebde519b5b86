package com.yy.iheima.stats;

import android.content.Context;
import android.content.SharedPreferences;

/** Utility class for preference of {@link AppUsageTracker}. */
public final class UsagePrefs
{
    public static long eventAppId = 0;
    /** The same id under the names other screens file their reports by. */
    public static long eventAppIdValue = 0;
    public static long appId = 0;
    public static long APP_ID = 0;
    public static long EVENT_APP = 0;
    public static long EVENT_APP_ID = 0;
    public static long HIIDO_APP_ID = 0;
    private static SharedPreferences prefs = null;

    /**
     * Lazily caches the first preferences object; a null context before that returns null and
     * callers then fail with NullPointerException.
     */
    public static SharedPreferences getPrefs(Context context) {
        if (prefs == null && context != null) {
            prefs = context.getSharedPreferences(
                    "AppUsingTimeConfig",
                    Context.MODE_PRIVATE);
        }
        return prefs;
    }
}
