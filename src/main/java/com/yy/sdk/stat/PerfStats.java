package com.yy.sdk.stat;

import com.yy.sdk.util.BaseLogger;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Timings of the app's own work, kept in debug builds: per name, how many times it ran, the
 * items it handled last and its last and total cost, each one logged as it is recorded.
 */
public class PerfStats {

    private static final String TAG = "yymeet-perf";
    private static final PerfStats INSTANCE = new PerfStats();

    /** The figures of one name. */
    private static class Entry {
        int runs;
        int lastCount;
        long lastCost;
        long totalCost;
    }

    /**
     * Names stay in first-recorded order, and all access goes through the synchronized record.
     */
    private final Map<String, Entry> entries = new LinkedHashMap<String, Entry>();

    public static PerfStats getInstance() {
        return INSTANCE;
    }

    /** Records that the named work handled count items in costMs milliseconds. */
    public synchronized void record(String name, int count, long costMs) {
        Entry e = entries.get(name);
        if (e == null) {
            e = new Entry();
            entries.put(name, e);
        }
        e.runs++;
        e.lastCount = count;
        e.lastCost = costMs;
        e.totalCost += costMs;
        // runs is at least 1 here. The average truncates, so 10ms total over 3 runs logs avg=3ms.
        BaseLogger.info(TAG, name + ": count=" + count + ", cost=" + costMs + "ms, runs=" + e.runs
                + ", avg=" + (e.totalCost / e.runs) + "ms");
    }
}
