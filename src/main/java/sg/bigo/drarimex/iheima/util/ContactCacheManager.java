package sg.bigo.drarimex.iheima.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The cache log: the latest lines LevelLogUtil writes at any level, filtered or not, kept in memory
 * for a problem report.
 */
public final class ContactCacheManager {
    static final int MAX_LINES = 500;

    private static final LinkedList<String> lines = new LinkedList<String>();

    private ContactCacheManager() {
    }

    public static void appendLog(int priority, String tag, String msg) {
        appendLog(priority, tag, msg, null);
    }

    public static void appendLog(int priority, String tag, String msg, Throwable tr) {
        StringBuilder line = new StringBuilder();
        line.append(System.currentTimeMillis()).append(' ').append(priority).append('/').append(tag)
                .append(": ").append(msg);
        if (tr != null) {
            line.append('\n').append(Log.getStackTraceString(tr));
        }
        synchronized (lines) {
            lines.addLast(line.toString());
            while (lines.size() > MAX_LINES) {
                lines.removeFirst();
            }
        }
    }

    /** The kept lines, oldest first. */
    public static List<String> getLines() {
        synchronized (lines) {
            return new ArrayList<String>(lines);
        }
    }
}
