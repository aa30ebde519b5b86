package sg.bigo.drarimex.iheima.util;

import android.util.Log;

import sg.bigo.drarimex.sdk.util.DebugFlags;
import sg.bigo.drarimex.sdk.util.LogRecorder;

public class LogUtil2 {
    /**
     * When debuggable, every level below reaches logcat regardless of logLevel.
     */
    public static final boolean debuggable = DebugFlags.debugEnabled || Log.isLoggable("xhalo", 2);

    private static int logLevel = 2;

    public static void setLogLevel(int logLevel) {
        // Accepted range matches android.util.Log priorities VERBOSE (2) through ASSERT (7);
        // anything else is rejected and logged, keeping the old level.
        if (logLevel >= 2 && logLevel <= 7) {
            LogUtil2.logLevel = logLevel;
        } else {
            error("xhalo-biz", "invalid log level->" + logLevel);
        }
    }

    public static int verbose(String tag, String msg) {
        // Appended to the cache log before the level check, so filtered messages are still
        // recorded there.
        ContactCacheManager.appendLog(2, tag, msg);
        // Returns 0 when filtered, otherwise the byte count from Log.
        if (logLevel > 2 && !debuggable) return 0;
        return Log.v(tag, msg);
    }

    public static int info(String tag, String msg) {
        ContactCacheManager.appendLog(4, tag, msg);
        if (logLevel > 4 && !debuggable) return 0;
        return Log.i(tag, msg);
    }

    public static int debug(String tag, String msg) {
        ContactCacheManager.appendLog(3, tag, msg);
        if (logLevel > 3 && !debuggable) return 0;
        return Log.d(tag, msg);
    }

    public static int debugWithThrowable(String tag, String msg, Throwable tr) {
        ContactCacheManager.appendLog(3, tag, msg, tr);
        if (logLevel > 3 && !debuggable) return 0;
        return Log.d(tag, msg, tr);
    }

    public static int warn(String tag, String msg) {
        ContactCacheManager.appendLog(5, tag, msg);
        if (logLevel > 5 && !debuggable) return 0;
        // Warnings and errors also go to LogRecorder, but only once they pass the level filter.
        LogRecorder.record(Log.WARN, tag, msg);
        return Log.w(tag, msg);
    }

    public static int warnWithThrowable(String tag, String msg, Throwable tr) {
        ContactCacheManager.appendLog(5, tag, msg, tr);
        if (logLevel > 5 && !debuggable) return 0;
        LogRecorder.record(Log.WARN, tag, msg, tr);
        return Log.w(tag, msg, tr);
    }

    public static int error(String tag, String msg) {
        ContactCacheManager.appendLog(6, tag, msg);
        if (logLevel > 6 && !debuggable) return 0;
        LogRecorder.record(Log.ERROR, tag, msg);
        return Log.e(tag, msg);
    }

    public static int errorWithThrowable(String tag, String msg, Throwable tr) {
        ContactCacheManager.appendLog(6, tag, msg, tr);
        if (logLevel > 6 && !debuggable) return 0;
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

    public static int log(String tag, String msg) {
        return debug(tag, msg);
    }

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
