package sg.bigo.drarimex.sdk.util;

import android.content.Context;
import android.util.Log;

import java.io.File;

/**
 * Writes a caught error, with the latest recorded log lines, to a report file in the cache
 * folder, where the log sender picks it up.
 */
public final class ErrorReporter {

    private ErrorReporter() {
    }

    public static void report(Context context, String name, Throwable error) {
        // Logged first, so the error is kept even when no report file can be written.
        AppLog.e("xhalo-error", name, error);
        if (context == null || context.getCacheDir() == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(name).append('\n').append(Log.getStackTraceString(error)).append('\n');
        // getRecords returns a copy, so logging on other threads can't disturb this loop.
        for (String line : LogRecorder.getRecords()) {
            sb.append(line).append('\n');
        }
        // Named "error_<name>_yyyyMMdd_HHmmss.txt"; two reports of one name in the same second
        // share a file, and the later one replaces it.
        File file = new File(context.getCacheDir(), NetworkUtil.getFileName(context, "error_" + name));
        NetworkUtil.writeToFile(context, file, null, sb.toString());
    }
}
