/*
 * Starts a usage session. It reports usage left in preferences from an earlier session only when
 * that usage was saved today. Then it clears the stored and in-memory totals, stamps today's date,
 * and resets lastTickMillis so ticks measure from now.
 */
package com.yy.iheima.stats;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.yy.iheima.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Report usage left from the same day, save app startup date and reset usage count.
 */
class StartupUsageTask implements Runnable
{
    final AppUsageTracker tracker;

    StartupUsageTask(AppUsageTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        //verify last quit
        AppUsageTracker.lastTickMillis = SystemClock.uptimeMillis();
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String now = sf.format(calendar.getTime());
        AppUsageTracker.usageSeconds = UsagePrefs.getPrefs(MyApplication.getContext()).getLong(
                "UserOperatingDuringTime", -1);
        // The default -1 and a stored 0 both skip the report. For example, 120 saved under today's
        // date is reported as 120, while 120 saved on an earlier day is dropped.
        if (AppUsageTracker.usageSeconds > 0) {
            String latestDate = UsagePrefs.getPrefs(MyApplication.getContext()).getString("LastQuitDate", "2000-01-01");
            if (TextUtils.equals(now, latestDate)) {
                StatsReporter.getInstance(MyApplication.getContext()).reportStartup((int)AppUsageTracker.usageSeconds);
            }
        }
        // Cleared on both paths, so leftover usage is reported at most once.
        AppUsageTracker.usageSeconds = 0;
        SharedPreferences.Editor editor = UsagePrefs.getPrefs(MyApplication.getContext()).edit();
        editor.putLong("UserOperatingDuringTime", 0);
        editor.putString("LastQuitDate", now);
        editor.commit();
    }
}
