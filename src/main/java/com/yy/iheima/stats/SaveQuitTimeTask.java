/*
 * On pause, stops the periodic save and adds the time since the last tick to usage. It stores the
 * total with today's date so a later StartupUsageTask can report it on the same day.
 */
package com.yy.iheima.stats;

import android.content.SharedPreferences;
import android.os.SystemClock;

import com.yy.iheima.MyApplication;
import com.yy.sdk.util.ThreadUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Save date and duration of usage on {@link AppUsageTracker#onPause()}.
 */
class SaveQuitTimeTask implements Runnable
{
    final AppUsageTracker tracker;

    SaveQuitTimeTask(AppUsageTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        // Stopping the 30-second cycle first means background time is not counted until onResume
        // schedules it again.
        ThreadUtil.getWorkerHandler().removeCallbacks(AppUsageTracker.periodicSaveTask);
        AppUsageTracker.nowMillis = SystemClock.uptimeMillis();
        long diff = (AppUsageTracker.nowMillis - AppUsageTracker.lastTickMillis) / 1000;
        // Every pause counts at least one second: 400 ms since the last tick gives diff 0, yet 1
        // is added.
        AppUsageTracker.usageSeconds += (diff > 0) ? diff : 1;
        AppUsageTracker.lastTickMillis = AppUsageTracker.nowMillis;
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String now = sf.format(calendar.getTime());
        SharedPreferences.Editor editor = UsagePrefs.getPrefs(MyApplication.getContext()).edit();
        editor.putString("LastQuitDate", now);
        editor.putLong("UserOperatingDuringTime", AppUsageTracker.usageSeconds);
        editor.commit();
    }
}
