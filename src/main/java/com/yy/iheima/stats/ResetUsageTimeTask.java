/*
 * Reports the accumulated usage seconds, then zeroes them in memory and in preferences so the next
 * session starts from 0. Runs on the worker thread after the app goes to the background.
 */
package com.yy.iheima.stats;

import android.content.SharedPreferences;

import com.yy.iheima.MyApplication;

final class ResetUsageTimeTask implements Runnable
{

    @Override
    public void run() {
        long time = AppUsageTracker.usageSeconds;
        StatsReporter.getInstance(MyApplication.getContext()).reportStartup((int)time);
        SharedPreferences.Editor editor = UsagePrefs.getPrefs(MyApplication.getContext()).edit();
        editor.putLong("UserOperatingDuringTime", 0);
        editor.commit();
        AppUsageTracker.usageSeconds = 0;
    }
}
