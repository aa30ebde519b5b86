package com.yy.sdk.alert;

import java.util.concurrent.atomic.AtomicLong;

/**
 * An event the alert manager caches and reports in batches, counted per event key. An expirable
 * event leaves the cache by itself after its delay, whether reported or not.
 */
public abstract class AlertEvent {

    /**
     * Shared by all threads; getAndIncrement gives each event its own id.
     */
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    /** How long an expirable event stays cached (ms). */
    public static final long DEFAULT_EXPIRE_DELAY = 5 * 60 * 1000L;

    private final long id = NEXT_ID.getAndIncrement();
    /**
     * Set once, when the event object is made, not when it is cached.
     */
    private final long createTime = System.currentTimeMillis();

    /** Events with the same key are counted together. */
    public abstract String getEventKey();

    /** A value sent along with the event. */
    public abstract void putExtra(String key, String value);

    /** Unique within the process. */
    public long getId() {
        return id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public boolean isExpirable() {
        return true;
    }

    public long getExpireDelay() {
        // Five minutes, unless a subclass returns its own delay.
        return DEFAULT_EXPIRE_DELAY;
    }
}
