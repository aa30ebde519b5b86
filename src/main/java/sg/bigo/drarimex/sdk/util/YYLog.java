package sg.bigo.drarimex.sdk.util;

/**
 * Log of the service, push and statistics code; writes through AppLog.
 */
public final class YYLog {

    private YYLog() {
    }

    /**
     * Each level forwards to the AppLog method of the same name and adds nothing.
     */
    public static void d(String tag, String msg) {
        AppLog.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        AppLog.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        AppLog.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        AppLog.e(tag, msg);
    }
}
