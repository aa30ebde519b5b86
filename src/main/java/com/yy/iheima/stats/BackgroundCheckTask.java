/*
 * Runs after a pause delay; if the app is not in the foreground, it reports and resets accumulated
 * usage.
 */
package com.yy.iheima.stats;

import com.yy.iheima.BaseActivity;

final class BackgroundCheckTask implements Runnable
{
    @Override
    public void run() {
        if (!BaseActivity.isAppForeground()) {
            AppUsageTracker.resetUsageTime();
        }
    }
}
