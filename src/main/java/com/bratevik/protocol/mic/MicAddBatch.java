package com.bratevik.protocol.mic;

import java.util.ArrayList;
import java.util.List;

/**
 * Several users were added to the mic queue (type 3).
 */
public class MicAddBatch extends MicEvent {
    public List<Integer> uids = new ArrayList<>();

    public MicAddBatch() {
        super(ADD_BATCH);
    }

    @Override
    protected void pushFields() {
        // Written after the head as a single int list.
        pushIntList(uids);
    }

    @Override
    protected void popFields() {
        // Replaces the list, so a reused instance holds only this batch.
        uids = popIntList();
    }
}
