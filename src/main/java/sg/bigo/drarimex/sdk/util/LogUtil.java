package sg.bigo.drarimex.sdk.util;

/**
 * Log of the group-call internals; writes through AppLog.
 */
public final class LogUtil {

    private LogUtil() {
    }

    /**
     * Written at info level under the caller's tag.
     */
    public static void log(String tag, String msg) {
        AppLog.i(tag, msg);
    }
}
