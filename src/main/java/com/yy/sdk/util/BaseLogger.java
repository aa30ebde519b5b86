package com.yy.sdk.util;

import android.util.Log;

/**
 * The SDK's log. Each level goes to logcat when it is at or above the log level, or always while
 * debugging. Every call returns the number of bytes written, 0 when filtered.
 */
public class BaseLogger {

    /** Set when the build is a debug one, so call sites can skip building debug text. */
    public static final boolean DEBUG = DebugFlags.DEBUG;

    /** Lets every level through, whatever the log level. */
    public static boolean debuggable = DebugFlags.enabled || Log.isLoggable("yymeet", Log.VERBOSE);

    /** Same switch, read by the modules before their dumps. */
    public static boolean debugEnabled = debuggable;

    /**
     * Starts at INFO: verbose and debug lines are dropped unless a debug switch is on.
     */
    private static int logLevel = Log.INFO;

    /**
     * Accepts android.util.Log priorities from VERBOSE (2) to ASSERT (7); anything else is
     * reported and the level stays.
     */
    public static void setLogLevel(int level) {
        if (level >= Log.VERBOSE && level <= Log.ASSERT) {
            logLevel = level;
        } else {
            // The bad value is reported through error, which passes the same level check. With the
            // level at ASSERT and no debug switch on, nothing appears.
            error("yymeet-biz", "invalid log level->" + level);
        }
    }

    public static int getLogLevel() {
        return logLevel;
    }

    static boolean loggable(int priority) {
        // Either debug switch lets every priority through. Otherwise a line passes at or above
        // logLevel: at INFO (4), WARN (5) is written and DEBUG (3) returns 0.
        return debuggable || DebugFlags.debugEnabled || priority >= logLevel;
    }

    private static int write(int priority, String tag, String msg, Throwable tr) {
        if (!loggable(priority)) {
            return 0;
        }
        // The stack trace goes into the same log entry, after a newline.
        String text = tr == null ? msg : msg + '\n' + Log.getStackTraceString(tr);
        // Log.println refuses a null message, so null is written as "null".
        return Log.println(priority, tag, text == null ? "null" : text);
    }

    public static int verbose(String tag, String msg) {
        return write(Log.VERBOSE, tag, msg, null);
    }

    public static int verbose(String tag, String msg, Throwable tr) {
        return write(Log.VERBOSE, tag, msg, tr);
    }

    public static int v(String tag, String msg) {
        return verbose(tag, msg);
    }

    public static int debug(String tag, String msg) {
        return write(Log.DEBUG, tag, msg, null);
    }

    public static int debug(String tag, String msg, Throwable tr) {
        return write(Log.DEBUG, tag, msg, tr);
    }

    public static int debugWithThrowable(String tag, String msg, Throwable tr) {
        return debug(tag, msg, tr);
    }

    public static int d(String tag, String msg) {
        return debug(tag, msg);
    }

    public static int d(String tag, String msg, Throwable tr) {
        return debug(tag, msg, tr);
    }

    /** A plain trace line, logged at debug level. */
    public static int log(String tag, String msg) {
        return debug(tag, msg);
    }

    public static int info(String tag, String msg) {
        return write(Log.INFO, tag, msg, null);
    }

    public static int info(String tag, String msg, Throwable tr) {
        return write(Log.INFO, tag, msg, tr);
    }

    public static int infoWithThrowable(String tag, String msg, Throwable tr) {
        return info(tag, msg, tr);
    }

    public static int i(String tag, String msg) {
        return info(tag, msg);
    }

    public static int i(String tag, String msg, Throwable tr) {
        return info(tag, msg, tr);
    }

    public static int warn(String tag, String msg) {
        return write(Log.WARN, tag, msg, null);
    }

    public static int warn(String tag, String msg, Throwable tr) {
        return write(Log.WARN, tag, msg, tr);
    }

    public static int warnWithThrowable(String tag, String msg, Throwable tr) {
        return warn(tag, msg, tr);
    }

    public static int w(String tag, String msg) {
        return warn(tag, msg);
    }

    public static int w(String tag, String msg, Throwable tr) {
        return warn(tag, msg, tr);
    }

    public static int error(String tag, String msg) {
        return write(Log.ERROR, tag, msg, null);
    }

    public static int error(String tag, String msg, Throwable tr) {
        return write(Log.ERROR, tag, msg, tr);
    }

    public static int errorWithThrowable(String tag, String msg, Throwable tr) {
        return error(tag, msg, tr);
    }

    public static int e(String tag, String msg) {
        return error(tag, msg);
    }

    public static int e(String tag, String msg, Throwable tr) {
        return error(tag, msg, tr);
    }
}
