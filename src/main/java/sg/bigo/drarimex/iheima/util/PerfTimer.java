package sg.bigo.drarimex.iheima.util;

import android.os.SystemClock;

/**
 * Times a piece of work in steps and logs each step: start begins (or restarts) the clock, mark
 * and record log the time since the last step, stop and finish log the total since start.
 */
public class PerfTimer {
    private final String tag;
    private final String name;
    private long startTime;
    private long lastTime;

    public PerfTimer(String tag, String name) {
        this.tag = tag;
        this.name = name;
        // The clock runs from construction, so start() only restarts it. elapsedRealtime is not
        // moved by wall-clock changes.
        this.startTime = SystemClock.elapsedRealtime();
        this.lastTime = startTime;
    }

    public void start() {
        startTime = SystemClock.elapsedRealtime();
        lastTime = startTime;
    }

    /** Logs the time the step took since the previous one. */
    public void mark(String step) {
        long now = SystemClock.elapsedRealtime();
        // The first mark measures from start, or from construction when start was never called.
        LevelLogUtil.debug(tag, name + " " + step + " cost " + (now - lastTime) + "ms");
        lastTime = now;
    }

    public void record(String step) {
        mark(step);
    }

    /** Logs the total time since start. */
    public void stop() {
        long now = SystemClock.elapsedRealtime();
        LevelLogUtil.debug(tag, name + " total cost " + (now - startTime) + "ms");
        // Moving lastTime here makes a mark after stop time from the stop, not from the previous
        // mark.
        lastTime = now;
    }

    public void finish() {
        stop();
    }
}
