package com.yy.sdk.stat;

import java.util.concurrent.atomic.AtomicInteger;

import sg.bigo.svcapi.callback.PacketCallback;
import sg.bigo.svcapi.proto.Marshallable;

/**
 * Hands the service's statistics records to the stat sender under their uri, each with a tag
 * (sequence) of its own: the daily service report (712) and the IM message counters, which it
 * can also send at once on flush.
 */
public class StatCollector {

    /** The uri of the IM message counters (NetQualityStat). */
    public static final int URI_IM_STAT = 1480;

    private final PacketCallback sender;
    /**
     * Tags start from the current time in seconds, so after a restart they usually continue above
     * the earlier ones.
     */
    private final AtomicInteger tag = new AtomicInteger((int) (System.currentTimeMillis() / 1000));
    /**
     * volatile so flush on any thread sees the latest manager; it is null until register is
     * called.
     */
    private volatile ImStatManager imStats;

    public StatCollector(PacketCallback sender) {
        this.sender = sender;
    }

    /** The tag the next record goes with. */
    public int nextTag() {
        // Atomic, so callers on different threads never get the same tag; the first tag is the
        // start plus one.
        return tag.incrementAndGet();
    }

    public void send(Marshallable record, int uri, int tag) {
        sender.onResponse(record, uri, tag);
    }

    /** The IM counters whose reports go through here. */
    public void register(ImStatManager manager) {
        imStats = manager;
    }

    void sendImStats(Marshallable counters) {
        send(counters, URI_IM_STAT, nextTag());
    }

    /** Sends the IM counters now, whatever their report time. */
    public void flush() {
        ImStatManager m = imStats;
        // With no manager registered, flush does nothing.
        if (m != null) {
            m.flush();
        }
    }
}
