package com.yy.mobile.util;

import android.os.SystemClock;

/**
 * Tells clicks that come too close after the previous one.
 */
public final class ClickUtils {
    /**
     * One timestamp for the whole app, so a click on any control counts against the next click on
     * any other.
     */
    private static long lastClickTime;

    private ClickUtils() {
    }

    /** True when less than intervalMs passed since the last click; the click is recorded either way. */
    public static synchronized boolean isFastClick(long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        // The first click is never fast. elapsedRealtime is unaffected by changes to the wall
        // clock.
        boolean fast = lastClickTime != 0 && now - lastClickTime < intervalMs;
        lastClickTime = now;
        return fast;
    }
}
