package sg.bigo.drarimex.sdk.util;

import android.util.Log;

/**
 * The module's log: writes to logcat above the current level and hands warnings and errors to
 * LogRecorder.
 */
public final class AppLog {
    /**
     * True in debug builds; callers use it to skip building verbose messages.
     */
    public static final boolean DEBUG = !DebugFlags.IS_RELEASE;

    /**
     * At the default INFO level, VERBOSE and DEBUG lines are dropped unless debugEnabled is set.
     */
    private static int logLevel = Log.INFO;

    private AppLog() {
    }

    /**
     * Takes android.util.Log priorities VERBOSE (2) to ASSERT (7); other values are ignored.
     */
    public static void setLogLevel(int level) {
        // Values outside 2..7 leave the current level unchanged.
        if (level >= Log.VERBOSE && level <= Log.ASSERT) {
            logLevel = level;
        } else {
            Log.e("xhalo-biz", "invalid log level->" + level);
        }
    }

    private static boolean loggable(int priority) {
        // debugEnabled overrides the level, so every priority prints while it is set.
        return priority >= logLevel || DebugFlags.debugEnabled;
    }

    private static int write(int priority, String tag, String msg, Throwable tr) {
        // Recording happens before the level check. Warnings and errors reach LogRecorder even
        // when logcat filtering hides them.
        if (priority >= Log.WARN) {
            LogRecorder.record(priority, tag, msg, tr);
        }
        if (!loggable(priority)) {
            // 0 means nothing was written to logcat.
            return 0;
        }
        // A null msg prints as "null" instead of reaching Log.println as null. A throwable's stack
        // trace goes on the lines after the message.
        String text = tr == null ? String.valueOf(msg) : msg + '\n' + Log.getStackTraceString(tr);
        return Log.println(priority, tag, text);
    }

    public static int v(String tag, String msg) {
        return write(Log.VERBOSE, tag, msg, null);
    }

    public static int v(String tag, String msg, Throwable tr) {
        return write(Log.VERBOSE, tag, msg, tr);
    }

    public static int d(String tag, String msg) {
        return write(Log.DEBUG, tag, msg, null);
    }

    public static int d(String tag, String msg, Throwable tr) {
        return write(Log.DEBUG, tag, msg, tr);
    }

    public static int i(String tag, String msg) {
        return write(Log.INFO, tag, msg, null);
    }

    public static int i(String tag, String msg, Throwable tr) {
        return write(Log.INFO, tag, msg, tr);
    }

    public static int w(String tag, String msg) {
        return write(Log.WARN, tag, msg, null);
    }

    public static int w(String tag, String msg, Throwable tr) {
        return write(Log.WARN, tag, msg, tr);
    }

    public static int e(String tag, String msg) {
        return write(Log.ERROR, tag, msg, null);
    }

    public static int e(String tag, String msg, Throwable tr) {
        return write(Log.ERROR, tag, msg, tr);
    }

    /**
     * The long-named methods below only forward to the short ones at the same priority.
     */
    public static int verbose(String tag, String msg) {
        return v(tag, msg);
    }

    public static int debug(String tag, String msg) {
        return d(tag, msg);
    }

    public static int debug(String tag, String msg, Throwable tr) {
        return d(tag, msg, tr);
    }

    public static int info(String tag, String msg) {
        return i(tag, msg);
    }

    public static int info(String tag, String msg, Throwable tr) {
        return i(tag, msg, tr);
    }

    public static int infoWithThrowable(String tag, String msg, Throwable tr) {
        return i(tag, msg, tr);
    }

    /**
     * log writes at DEBUG, not INFO.
     */
    public static int log(String tag, String msg) {
        return d(tag, msg);
    }

    public static int warn(String tag, String msg) {
        return w(tag, msg);
    }

    public static int warn(String tag, String msg, Throwable tr) {
        return w(tag, msg, tr);
    }

    public static int warning(String tag, String msg) {
        return w(tag, msg);
    }

    public static int warnWithThrowable(String tag, String msg, Throwable tr) {
        return w(tag, msg, tr);
    }

    public static int error(String tag, String msg) {
        return e(tag, msg);
    }

    public static int error(String tag, String msg, Throwable tr) {
        return e(tag, msg, tr);
    }

    public static int errorWithThrowable(String tag, String msg, Throwable tr) {
        return e(tag, msg, tr);
    }

    public static int logError(String tag, String msg, Throwable tr) {
        return e(tag, msg, tr);
    }

    public static int logThrowable(String tag, String msg, Throwable tr) {
        return e(tag, msg, tr);
    }
}
