package sg.bigo.drarimex.sdk.util;

/**
 * Log of the contact and location code; writes through AppLog.
 */
public final class SdkLog {

    private SdkLog() {
    }

    public static void log(String tag, String msg) {
        AppLog.i(tag, msg);
    }

    /**
     * Debug lines go through AppLog.d, while log() writes at info level.
     */
    public static void debug(String tag, String msg) {
        AppLog.d(tag, msg);
    }
}
