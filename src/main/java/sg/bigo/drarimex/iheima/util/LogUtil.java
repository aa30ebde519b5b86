package sg.bigo.drarimex.iheima.util;

/**
 * The library's log calls under their short names; every line goes through LogUtil2.
 */
public class LogUtil {
    /**
     * Each method returns what LogUtil2 returns; a long name and its short alias make the same
     * call.
     */
    public static int verbose(String tag, String msg) {
        return LogUtil2.verbose(tag, msg);
    }

    public static int v(String tag, String msg) {
        return LogUtil2.verbose(tag, msg);
    }

    public static int debug(String tag, String msg) {
        return LogUtil2.debug(tag, msg);
    }

    public static int d(String tag, String msg) {
        return LogUtil2.debug(tag, msg);
    }

    /**
     * log writes at debug level, not info.
     */
    public static int log(String tag, String msg) {
        return LogUtil2.debug(tag, msg);
    }

    public static int info(String tag, String msg) {
        return LogUtil2.info(tag, msg);
    }

    public static int i(String tag, String msg) {
        return LogUtil2.info(tag, msg);
    }

    public static int warn(String tag, String msg) {
        return LogUtil2.warn(tag, msg);
    }

    public static int w(String tag, String msg) {
        return LogUtil2.warn(tag, msg);
    }

    public static int error(String tag, String msg) {
        return LogUtil2.error(tag, msg);
    }

    public static int e(String tag, String msg) {
        return LogUtil2.error(tag, msg);
    }

    /**
     * Only the error level takes a throwable here; warnings with one go to LogUtil2 directly.
     */
    public static int errorWithThrowable(String tag, String msg, Throwable tr) {
        return LogUtil2.errorWithThrowable(tag, msg, tr);
    }
}
