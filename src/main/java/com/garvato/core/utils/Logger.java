package com.garvato.core.utils;

import android.util.Log;

/**
 * Log lines of the login screens, written to the Android log.
 */
public final class Logger {
    private Logger() {
    }

    /**
     * Tag and message go to android.util.Log unchanged, one line per call.
     */
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
