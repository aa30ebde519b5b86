package sg.bigo.sdk.network.common;

import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Request sequence numbers: they start from the uptime clock, so numbers used before a restart
 * are unlikely to come again soon, and count up by one.
 */
public class SeqGenerator {
    /**
     * The uptime is cut to int, and incrementAndGet wraps past Integer.MAX_VALUE to
     * Integer.MIN_VALUE, so a sequence number may be negative.
     */
    private final AtomicInteger seq = new AtomicInteger((int) SystemClock.elapsedRealtime());

    public int next() {
        return seq.incrementAndGet();
    }
}
