package com.yy.iheima.stats;

import com.yy.sdk.util.LaunchTimer;

/** Holds the callback that reports launch speed (application startup costs) to HiidoSDK. */
public final class LaunchSpeedHolder
{
    public static final LaunchTimer.ReportListener launchSpeedCallback;

    static {
        launchSpeedCallback = new LaunchSpeedReporter();
    }
}
