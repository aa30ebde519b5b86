package com.yy.sdk.log;

import android.util.Log;

/**
 * The statistics report's log. Messages are format strings with their arguments (String.format);
 * debug and trace lines are written only while debugging is on.
 */
public class Logger {

    private static final String TAG = "yy-report";

    /**
     * Read on every call, so switching it takes effect at once; info, warn and error ignore it.
     */
    public static boolean debugEnabled = false;

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    static String format(String msg, Object... args) {
        if (msg == null) {
            return "null";
        }
        // With no arguments the message is not formatted, so a lone % in it is kept as is.
        if (args == null || args.length == 0) {
            return msg;
        }
        // A message that does not fit its arguments, such as "%d" given a String, is logged raw
        // instead of throwing.
        try {
            return String.format(msg, args);
        } catch (RuntimeException e) {
            return msg;
        }
    }

    public static void debug(String msg, Object... args) {
        if (debugEnabled) {
            Log.d(TAG, format(msg, args));
        }
    }

    /** A trace of the report's steps; same level as debug. */
    public static void log(String msg, Object... args) {
        if (debugEnabled) {
            Log.v(TAG, format(msg, args));
        }
    }

    public static void info(String msg, Object... args) {
        Log.i(TAG, format(msg, args));
    }

    public static void warn(String msg, Object... args) {
        Log.w(TAG, format(msg, args));
    }

    public static void error(String msg, Object... args) {
        Log.e(TAG, format(msg, args));
    }
}
