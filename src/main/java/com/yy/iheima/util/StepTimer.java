package com.yy.iheima.util;

import android.os.SystemClock;

import com.yy.sdk.util.BaseLogger;

/**
 * Times the steps of a long job (a database upgrade, a contact merge) and logs how long each
 * step and the whole job took.
 */
public class StepTimer {
    private final String tag;
    private final String name;
    private long start;
    private long last;

    public StepTimer(String tag, String name) {
        this.tag = tag;
        this.name = name;
        reset();
    }

    /** Starts the timing again from now. */
    public void reset() {
        // elapsedRealtime is monotonic and counts deep sleep, so changing the wall clock does not
        // skew the times.
        start = SystemClock.elapsedRealtime();
        last = start;
    }

    /** Logs the time since the previous step (or the start) under the step's name. */
    public long step(String stepName) {
        long now = SystemClock.elapsedRealtime();
        // Each step is measured from the previous step, so the steps add up to end()'s total
        // unless reset runs between them.
        long took = now - last;
        last = now;
        BaseLogger.debug(tag, name + " [" + stepName + "] " + took + "ms");
        return took;
    }

    /** Logs the whole time since the start. */
    public long end() {
        // end does not reset, so later calls keep measuring from the same start.
        long total = SystemClock.elapsedRealtime() - start;
        BaseLogger.debug(tag, name + " done in " + total + "ms");
        return total;
    }

    public long finish() {
        return end();
    }
}
