package com.yy.mobile.sampling;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.mobile.util.log.LiveChannelLog;

/**
 * One timed sample of the statistics: started, then stopped (stop gives the time it ran) and
 * reported, or dropped. report sends the subclass's @Expose fields as JSON under getEventName
 * to the statistics SDK. A sample started with a timeout ends when it runs out: with
 * isUserInitiateTimeout the subclass's onTimeout decides what is reported, else it is dropped.
 */
public abstract class BaseSampling {
    private static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    /**
     * Timeouts run on the main thread.
     */
    private static final Handler TIMER = new Handler(Looper.getMainLooper());

    /**
     * Volatile, since isRunning may be read from any thread.
     */
    private volatile boolean running;
    private long beginTime;
    private boolean userTimeout;
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // A sample already ended or cancelled is not ended again.
            if (!running) {
                return;
            }
            if (userTimeout) {
                onTimeout();
            }
            // stop never reports; anything sent on a timeout is up to onTimeout.
            stop();
        }
    };

    /** The name the sample is reported under. */
    protected abstract String getEventName();

    /** Starts the timing with no timeout. */
    public void start() {
        // A pending timeout is removed, so a restarted sample is not ended by the old timer.
        TIMER.removeCallbacks(timeoutTask);
        beginTime = SystemClock.elapsedRealtime();
        running = true;
    }

    /** Starts the timing; after timeoutMs a sample still running ends (see onTimeout). */
    public void startWithTimeout(long timeoutMs, boolean isUserInitiateTimeout) {
        start();
        userTimeout = isUserInitiateTimeout;
        // A timeoutMs of zero or less means no timeout.
        if (timeoutMs > 0) {
            TIMER.postDelayed(timeoutTask, timeoutMs);
        }
    }

    public void begin(long timeoutMs, boolean isUserInitiateTimeout) {
        startWithTimeout(timeoutMs, isUserInitiateTimeout);
    }

    /** Stops a running sample and reports it. */
    public void end() {
        // end on a sample that is not running reports nothing.
        if (running) {
            stop();
            report();
        }
    }

    /** Stops a running sample without reporting it. */
    public void cancel() {
        stop();
    }

    /** Stops the timing; returns how long it ran in ms (0 when it was not running). */
    public long stop() {
        TIMER.removeCallbacks(timeoutTask);
        if (!running) {
            return 0;
        }
        running = false;
        return SystemClock.elapsedRealtime() - beginTime;
    }

    public boolean isRunning() {
        return running;
    }

    /** The time since the start, in ms. */
    protected long getElapsed() {
        // Measured from the last start, even after a stop.
        return SystemClock.elapsedRealtime() - beginTime;
    }

    public long getTimeSinceBegin() {
        return SystemClock.elapsedRealtime() - beginTime;
    }

    /** Called when a timeout started with isUserInitiateTimeout runs out while still running. */
    protected long onTimeout() {
        return getElapsed();
    }

    /** The @Expose fields as JSON. */
    public String toJson() {
        return GSON.toJson(this);
    }

    /** Sends the sample to the statistics SDK. */
    public void report() {
        String content = toJson();
        LiveChannelLog.debug(this, "report " + getEventName() + " " + content);
        HiidoSDK sdk = HiidoSDK.instance();
        sdk.reportCustomEvent(sdk.getUid(), getEventName(), content);
    }
}
