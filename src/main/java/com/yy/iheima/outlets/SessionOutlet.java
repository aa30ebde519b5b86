package com.yy.iheima.outlets;

import java.util.concurrent.atomic.AtomicInteger;

/** The sequence ids the app's screens give the session requests they send, one per request. */
public final class SessionOutlet {
    private static final AtomicInteger SEQ = new AtomicInteger();

    private SessionOutlet() {
    }

    /** The next sequence id; never 0, which marks "no request". */
    public static int getSeq() {
        int seq = SEQ.incrementAndGet();
        // When the counter wraps round to 0, one more increment keeps 0 free to mean "no request".
        if (seq == 0) {
            seq = SEQ.incrementAndGet();
        }
        return seq;
    }
}
