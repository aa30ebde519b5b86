package sg.bigo.drarimex.iheima.util;

/**
 * The library's log calls under their short names; every line goes through LevelLogUtil.
 */
public class LogUtil {
    /**
     * Each level has a long and a short name; both pass tag and message to LevelLogUtil unchanged
     * and return its result.
     */
    public static int verbose(String tag, String msg) {
        return LevelLogUtil.verbose(tag, msg);
    }

    public static int v(String tag, String msg) {
        return LevelLogUtil.verbose(tag, msg);
    }

    public static int debug(String tag, String msg) {
        return LevelLogUtil.debug(tag, msg);
    }

    public static int d(String tag, String msg) {
        return LevelLogUtil.debug(tag, msg);
    }

    /**
     * Despite the name, log writes at debug level, the same as debug and d.
     */
    public static int log(String tag, String msg) {
        return LevelLogUtil.debug(tag, msg);
    }

    public static int info(String tag, String msg) {
        return LevelLogUtil.info(tag, msg);
    }

    public static int i(String tag, String msg) {
        return LevelLogUtil.info(tag, msg);
    }

    public static int warn(String tag, String msg) {
        return LevelLogUtil.warn(tag, msg);
    }

    public static int w(String tag, String msg) {
        return LevelLogUtil.warn(tag, msg);
    }

    public static int error(String tag, String msg) {
        return LevelLogUtil.error(tag, msg);
    }

    public static int e(String tag, String msg) {
        return LevelLogUtil.error(tag, msg);
    }

    /**
     * The only call here that passes a Throwable along.
     */
    public static int errorWithThrowable(String tag, String msg, Throwable tr) {
        return LevelLogUtil.errorWithThrowable(tag, msg, tr);
    }
}
