package sg.bigo.drarimex.sdk.alert;

import java.util.concurrent.atomic.AtomicLong;

/**
 * An error event waiting in AlertEventManager to be reported. Events with the same key are
 * counted together; an event not reported within its expire delay is dropped.
 */
public abstract class AlertEvent {
    /** Unreported events are dropped after half an hour. */
    static final long DEFAULT_EXPIRE_DELAY = 30L * 60 * 1000;
    /**
     * One counter for all subclasses, so ids are unique across event types. Atomic so concurrent
     * creation never repeats an id.
     */
    private static final AtomicLong nextId = new AtomicLong(1);

    private final long id = nextId.getAndIncrement();
    protected long expireDelay = DEFAULT_EXPIRE_DELAY;

    /** The key events are counted and reported under. */
    public abstract String getEventKey();

    /** Adds a named detail reported with the event. */
    public abstract void addExtra(String key, String value);

    public long getId() {
        return id;
    }

    /**
     * A zero or negative delay means the event never expires.
     */
    public boolean canExpire() {
        return expireDelay > 0;
    }

    public long getExpireDelay() {
        return expireDelay;
    }
}
