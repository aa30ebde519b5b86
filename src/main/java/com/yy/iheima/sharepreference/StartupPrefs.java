package com.yy.iheima.sharepreference;

import android.content.Context;
import android.os.SystemClock;

/**
 * Start-up choices: whether the main screen should put off its secondary setup, which it does
 * while the device has just booted (the first minutes after boot are busy).
 */
public final class StartupPrefs {
    /**
     * 3 × 60 × 1000 = 180000 ms, three minutes.
     */
    private static final long BUSY_AFTER_BOOT = 3 * 60 * 1000;

    private StartupPrefs() {
    }

    public static boolean needDelayInit(Context context) {
        // elapsedRealtime counts from boot, sleep included; the context is not used.
        return SystemClock.elapsedRealtime() < BUSY_AFTER_BOOT;
    }
}
