package com.yy.iheima.stats;

import android.os.Handler;
import android.os.Looper;

import com.yy.sdk.util.ThreadUtil;

/**
 * Record usage duration while the app switches between background/foreground.
 *
 * {@link #onResume()} starts a new session if one is pending and schedules
 * {@link #periodicSaveTask}. {@link #onPause()} updates usage and saves it, then
 * checks 30 seconds later whether the app went to the background; if so,
 * {@link #resetUsageTime()} reports the accumulated usage to Hiido and clears it.
 */
public class AppUsageTracker
{
    /**
     * True until the first onResume, and again after resetUsageTime, so a new session report runs
     * once per start.
     */
    private static boolean startPending = true;

    /** Usage time of this period in second. */
    static long usageSeconds = 0;

    /** The most recent time usage was updated (SystemClock.uptimeMillis()). */
    static long lastTickMillis = 0;
    static long nowMillis = 0;

    private static AppUsageTracker instance = null;

    private static Runnable backgroundCheckTask = new BackgroundCheckTask();
    static Runnable periodicSaveTask = new PeriodicSaveTask();

    /**
     * The background check runs on the main looper, while usage tasks run on the worker handler.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Lazy singleton with no locking; call it from the main thread only.
     */
    public static AppUsageTracker getInstance() {
        if (instance == null) {
            instance = new AppUsageTracker();
        }
        return instance;
    }

    public void onResume() {
        if (startPending) {
            startPending = false;
            ThreadUtil.getWorkerHandler().post(new StartupUsageTask(this));
        }

        // Coming back within 30000 ms cancels the check, so a brief pause continues the same
        // session.
        handler.removeCallbacks(backgroundCheckTask);

        // Removing first stops a double resume from queuing two periodic saves.
        ThreadUtil.getWorkerHandler().removeCallbacks(periodicSaveTask);
        ThreadUtil.getWorkerHandler().postDelayed(periodicSaveTask, 30000);
    }

    public void onPause() {
        // Saves right away so the usage survives if the process is killed while paused.
        ThreadUtil.getWorkerHandler().post(new SaveQuitTimeTask(this));

        handler.postDelayed(backgroundCheckTask, 30000);
    }

    /** Report and reset accumulated usage duration; the next onResume() starts a new session. */
    public static void resetUsageTime() {
        // Set before the task is posted so the next onResume starts a new session.
        startPending = true;
        ThreadUtil.getWorkerHandler().post(new ResetUsageTimeTask());
    }

}
