package com.yy.sdk.seq;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sequence ids of a manager's requests: increasing from a start drawn from the clock, so ids of a
 * restarted process do not repeat the last ones the server saw; 0 is never given.
 */
public class SequenceGenerator {
    /**
     * Masked to 31 bits so the start is never negative.
     */
    private final AtomicInteger seq = new AtomicInteger((int) (System.currentTimeMillis() / 1000) & 0x7fffffff);

    public int next() {
        int id = seq.incrementAndGet();
        // After Integer.MAX_VALUE the counter wraps through negative values to 0, which is
        // skipped.
        if (id == 0) {
            id = seq.incrementAndGet();
        }
        return id;
    }
}
