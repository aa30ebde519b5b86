/*
 * Sends every log call to up to three sinks. ContactCacheManager.appendLog always gets the message
 * first. Android's Log gets it only when the level passes the logLevel threshold or debuggable is
 * true. LogRecorder also gets passing warn and error messages. The short aliases such as v, d, log
 * and logException only forward to the long-named methods. Each method returns the Log call's
 * result, or 0 when the message is suppressed.
 */
package sg.bigo.drarimex.iheima.util;

import android.util.Log;

import sg.bigo.drarimex.sdk.util.DebugFlags;
import sg.bigo.drarimex.sdk.util.LogRecorder;

public class LevelLogUtil {
    /**
     * Computed once when the class loads. When true, the logLevel check in every method is
     * bypassed, so all levels reach Log.
     */
    public static final boolean debuggable = DebugFlags.debugEnabled || Log.isLoggable("xhalo", Log.VERBOSE);

    /**
     * Defaults to VERBOSE, so nothing is suppressed until setLogLevel raises the threshold.
     */
    private static int logLevel = Log.VERBOSE;

    public static void setLogLevel(int logLevel) {
        // Accepts only the range VERBOSE (2) through ASSERT (7). For example, setLogLevel(9)
        // leaves the level unchanged and goes through error(), which is itself subject to the
        // current threshold.
        if (logLevel >= Log.VERBOSE && logLevel <= Log.ASSERT) {
            LevelLogUtil.logLevel = logLevel;
        } else {
            error("xhalo-biz", "invalid log level->" + logLevel);
        }
    }

    public static int verbose(String tag, String msg) {
        // appendLog runs before the threshold test, so it records messages even when Log output is
        // suppressed.
        ContactCacheManager.appendLog(Log.VERBOSE, tag, msg);
        // Example: with logLevel set to Log.INFO (4) and debuggable false, 4 > 2 holds, so a
        // verbose message returns 0 without printing.
        if (logLevel > Log.VERBOSE && !debuggable) return 0;
        return Log.v(tag, msg);
    }

    public static int info(String tag, String msg) {
        ContactCacheManager.appendLog(Log.INFO, tag, msg);
        if (logLevel > Log.INFO && !debuggable) return 0;
        return Log.i(tag, msg);
    }

    public static int debug(String tag, String msg) {
        ContactCacheManager.appendLog(Log.DEBUG, tag, msg);
        if (logLevel > Log.DEBUG && !debuggable) return 0;
        return Log.d(tag, msg);
    }

    public static int debugWithThrowable(String tag, String msg, Throwable tr) {
        ContactCacheManager.appendLog(Log.DEBUG, tag, msg, tr);
        if (logLevel > Log.DEBUG && !debuggable) return 0;
        return Log.d(tag, msg, tr);
    }

    public static int warn(String tag, String msg) {
        ContactCacheManager.appendLog(Log.WARN, tag, msg);
        if (logLevel > Log.WARN && !debuggable) return 0;
        // Only warn and error messages that pass the threshold reach LogRecorder; the lower levels
        // never do.
        LogRecorder.record(Log.WARN, tag, msg);
        return Log.w(tag, msg);
    }

    public static int warnWithThrowable(String tag, String msg, Throwable tr) {
        ContactCacheManager.appendLog(Log.WARN, tag, msg, tr);
        if (logLevel > Log.WARN && !debuggable) return 0;
        LogRecorder.record(Log.WARN, tag, msg, tr);
        return Log.w(tag, msg, tr);
    }

    public static int error(String tag, String msg) {
        ContactCacheManager.appendLog(Log.ERROR, tag, msg);
        if (logLevel > Log.ERROR && !debuggable) return 0;
        LogRecorder.record(Log.ERROR, tag, msg);
        return Log.e(tag, msg);
    }

    public static int errorWithThrowable(String tag, String msg, Throwable tr) {
        ContactCacheManager.appendLog(Log.ERROR, tag, msg, tr);
        if (logLevel > Log.ERROR && !debuggable) return 0;
        LogRecorder.record(Log.ERROR, tag, msg, tr);
        return Log.e(tag, msg, tr);
    }

    /** Whether debug output is wanted; the same as debuggable. */
    public static final boolean DEBUG = debuggable;

    public static int v(String tag, String msg) {
        return verbose(tag, msg);
    }

    public static int d(String tag, String msg) {
        return debug(tag, msg);
    }

    public static int i(String tag, String msg) {
        return info(tag, msg);
    }

    public static int w(String tag, String msg) {
        return warn(tag, msg);
    }

    public static int e(String tag, String msg) {
        return error(tag, msg);
    }

    /**
     * log is treated as debug level.
     */
    public static int log(String tag, String msg) {
        return debug(tag, msg);
    }

    /**
     * Exceptions logged this way are reported at error level with the throwable attached.
     */
    public static int logException(String tag, String msg, Throwable tr) {
        return errorWithThrowable(tag, msg, tr);
    }

    public static int debug(String tag, String msg, Throwable tr) {
        return debugWithThrowable(tag, msg, tr);
    }

    public static int error(String tag, String msg, Throwable tr) {
        return errorWithThrowable(tag, msg, tr);
    }
}
