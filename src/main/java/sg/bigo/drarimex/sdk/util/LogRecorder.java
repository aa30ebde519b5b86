package sg.bigo.drarimex.sdk.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Keeps the latest warnings, errors and traces in memory; ErrorReporter adds them to its reports.
 */
public final class LogRecorder {
    /**
     * Once this many lines are held, the oldest are dropped, which bounds both memory and report
     * size.
     */
    static final int MAX_RECORDS = 200;

    private static final LinkedList<String> records = new LinkedList<String>();

    private LogRecorder() {
    }

    public static void record(int priority, String tag, String msg) {
        record(priority, tag, msg, null);
    }

    public static void record(int priority, String tag, String msg, Throwable tr) {
        StringBuilder line = new StringBuilder();
        // SimpleDateFormat isn't thread-safe, so each call makes its own.
        line.append(new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()))
                .append(' ').append(levelChar(priority))
                .append('/').append(tag).append(": ").append(msg);
        if (tr != null) {
            line.append('\n').append(Log.getStackTraceString(tr));
        }
        synchronized (records) {
            records.addLast(line.toString());
            // Example: the 201st line drops the oldest, leaving 200.
            while (records.size() > MAX_RECORDS) {
                records.removeFirst();
            }
        }
    }

    private static char levelChar(int priority) {
        // Log.VERBOSE is 2 and Log.ASSERT is 7, so WARN (5) maps to index 3, 'W'. Any other
        // priority gives '?'.
        return priority >= Log.VERBOSE && priority <= Log.ASSERT ? "VDIWEA".charAt(priority - Log.VERBOSE) : '?';
    }

    /**
     * The recorded lines, oldest first.
     */
    public static List<String> getRecords() {
        synchronized (records) {
            // The copy is taken under the lock, so callers iterate without holding it.
            return new ArrayList<String>(records);
        }
    }
}
