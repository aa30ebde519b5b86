package sg.bigo.drarimex.sdk.util;

/**
 * Trace of the session's steps (log-in, log-out); written at info level and kept by LogRecorder.
 */
public final class TraceLog {

    private TraceLog() {
    }

    public static void info(String tag, String msg) {
        AppLog.i(tag, msg);
        // Besides the logcat line, the same message is kept by LogRecorder at INFO level.
        LogRecorder.record(android.util.Log.INFO, tag, msg);
    }
}
