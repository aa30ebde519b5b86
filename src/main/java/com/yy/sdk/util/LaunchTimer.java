package com.yy.sdk.util;

import android.os.SystemClock;

import java.util.ArrayList;

/**
 * Times the start of the app: each mark notes a named moment, and report hands the listener the
 * names of the steps and the milliseconds each took since the mark before it. A report clears
 * the marks, so it is made once per start.
 */
public class LaunchTimer {

    /** Receives the steps of one start, names and times in the same order. */
    public interface ReportListener {
        void onReport(ArrayList<String> deltaTimeNames, ArrayList<Integer> deltaTimes);
    }

    private static LaunchTimer instance;

    private final ArrayList<String> names = new ArrayList<String>();
    /**
     * Kept parallel to names by index. elapsedRealtime is used because changes to the wall clock
     * do not affect it.
     */
    private final ArrayList<Long> times = new ArrayList<Long>();

    /**
     * Package-private; callers share the one timer from getInstance.
     */
    LaunchTimer() {
    }

    public static synchronized LaunchTimer getInstance() {
        if (instance == null) {
            instance = new LaunchTimer();
        }
        return instance;
    }

    public synchronized void mark(String name) {
        names.add(name);
        times.add(SystemClock.elapsedRealtime());
    }

    /** Nothing is reported before two marks. */
    public synchronized void report(ReportListener listener) {
        if (names.size() < 2) {
            return;
        }
        ArrayList<String> deltaNames = new ArrayList<String>();
        ArrayList<Integer> deltas = new ArrayList<Integer>();
        for (int i = 1; i < names.size(); i++) {
            deltaNames.add(names.get(i));
            // Each step is its time minus the step before it. Marks at 1000, 1250 and 1600 ms give
            // 250 and 350, so the first mark's name is never reported.
            deltas.add((int) (times.get(i) - times.get(i - 1)));
        }
        // Cleared before the listener runs, so a null listener still drops the marks. The listener
        // runs while the lock is held.
        names.clear();
        times.clear();
        if (listener != null) {
            listener.onReport(deltaNames, deltas);
        }
    }
}
