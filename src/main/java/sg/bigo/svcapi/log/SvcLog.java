package sg.bigo.svcapi.log;

import android.util.Log;

/**
 * Log of the network, call and push SDK. Messages below the level set by setLogLevel (an
 * android.util.Log priority, VERBOSE by default) are dropped. The short names (v, d, i, w, e) and
 * the long ones are the same levels; log and notice write at INFO.
 */
public final class SvcLog {

    /**
     * Android's default priority threshold; every message is written until setLogLevel raises it.
     */
    private static volatile int logLevel = Log.VERBOSE;

    /** Whether verbose messages are written; callers test it before building costly messages. */
    public static volatile boolean verboseEnabled = true;

    /** Whether debug messages are written. */
    public static volatile boolean debugEnabled = true;

    private SvcLog() {
    }

    /**
     * Accepts android.util.Log priorities VERBOSE (2) to ASSERT (7); any other value is logged
     * and the level kept.
     */
    public static void setLogLevel(int level) {
        // VERBOSE is 2 and ASSERT is 7, so 0 or 8 is refused and the current level stays.
        if (level < Log.VERBOSE || level > Log.ASSERT) {
            error("CallLog2", "invalid log level->" + level);
            return;
        }
        logLevel = level;
        // The flags follow the level: at DEBUG only verbose goes off, and at INFO and above both
        // go off.
        verboseEnabled = level <= Log.VERBOSE;
        debugEnabled = level <= Log.DEBUG;
    }

    private static int write(int priority, String tag, String msg, Throwable tr) {
        // A dropped message returns 0 instead of the byte count Log.println gives.
        if (priority < logLevel) {
            return 0;
        }
        // A throwable's stack trace follows the message after a newline. A null message with a
        // throwable becomes "null" plus the trace through string concatenation.
        String text = tr == null ? msg : msg + '\n' + Log.getStackTraceString(tr);
        // Log.println does not accept a null message, so a null message is written as the text
        // "null".
        return Log.println(priority, tag, text == null ? "null" : text);
    }

    public static int verbose(String tag, String msg) {
        return write(Log.VERBOSE, tag, msg, null);
    }

    public static int debug(String tag, String msg) {
        return write(Log.DEBUG, tag, msg, null);
    }

    public static int debug(String tag, String msg, Throwable tr) {
        return write(Log.DEBUG, tag, msg, tr);
    }

    public static int info(String tag, String msg) {
        return write(Log.INFO, tag, msg, null);
    }

    public static int info(String tag, String msg, Throwable tr) {
        return write(Log.INFO, tag, msg, tr);
    }

    public static int warn(String tag, String msg) {
        return write(Log.WARN, tag, msg, null);
    }

    public static int warn(String tag, String msg, Throwable tr) {
        return write(Log.WARN, tag, msg, tr);
    }

    public static int error(String tag, String msg) {
        return write(Log.ERROR, tag, msg, null);
    }

    public static int error(String tag, String msg, Throwable tr) {
        return write(Log.ERROR, tag, msg, tr);
    }

    public static int v(String tag, String msg) {
        return verbose(tag, msg);
    }

    public static int d(String tag, String msg) {
        return debug(tag, msg);
    }

    public static int d(String tag, String msg, Throwable tr) {
        return debug(tag, msg, tr);
    }

    public static int i(String tag, String msg) {
        return info(tag, msg);
    }

    public static int i(String tag, String msg, Throwable tr) {
        return info(tag, msg, tr);
    }

    public static int w(String tag, String msg) {
        return warn(tag, msg);
    }

    public static int w(String tag, String msg, Throwable tr) {
        return warn(tag, msg, tr);
    }

    public static int e(String tag, String msg) {
        return error(tag, msg);
    }

    public static int e(String tag, String msg, Throwable tr) {
        return error(tag, msg, tr);
    }

    public static int log(String tag, String msg) {
        return info(tag, msg);
    }

    public static int notice(String tag, String msg) {
        return info(tag, msg);
    }

    public static int logError(String tag, String msg, Throwable tr) {
        return error(tag, msg, tr);
    }
}
