package com.yy.iheima.startup;

import android.os.Process;

/**
 * Start-up work in the background: unpacks the area code database and loads the region data.
 */
class VipJoinCallback implements Runnable {
    final SplashActivity activity;

    VipJoinCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The lowered priority keeps the database work from taking time from the UI thread during
        // start-up.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        activity.checkTelAreaCodeDatabase();
        activity.checkRegionDatabase();
    }
}
