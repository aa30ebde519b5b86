/*
 * On the worker thread every 30 seconds, adds the time since the last tick to the shared usage
 * total and saves it with today's date. It then reschedules itself until SaveQuitTimeTask removes
 * it.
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
 * Periodic update and save usage duration.
 */
final class PeriodicSaveTask implements Runnable
{
    @Override
    public void run() {
        try {
            AppUsageTracker.nowMillis = SystemClock.uptimeMillis();
            // Integer division drops the sub-second rest while lastTickMillis still moves to now.
            // So 30500 ms elapsed adds 30, and the 500 ms are not carried over.
            AppUsageTracker.usageSeconds += (AppUsageTracker.nowMillis - AppUsageTracker.lastTickMillis) / 1000;
            AppUsageTracker.lastTickMillis = AppUsageTracker.nowMillis;
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String now = sf.format(calendar.getTime());
            SharedPreferences.Editor editor = UsagePrefs.getPrefs(MyApplication.getContext()).edit();
            editor.putLong("UserOperatingDuringTime", AppUsageTracker.usageSeconds);
            editor.putString("LastQuitDate", now);
            editor.commit();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Removing first keeps only a single pending copy of the task.
        ThreadUtil.getWorkerHandler().removeCallbacks(AppUsageTracker.periodicSaveTask);
        ThreadUtil.getWorkerHandler().postDelayed(AppUsageTracker.periodicSaveTask, 30000);
    }
}
