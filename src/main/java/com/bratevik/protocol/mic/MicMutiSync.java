package com.bratevik.protocol.mic;

import java.util.ArrayList;
import java.util.List;

/**
 * The whole list of users singing along with the mic holder (type 19).
 */
public class MicMutiSync extends MicEvent {
    public List<Integer> uids = new ArrayList<>();

    public MicMutiSync() {
        super(MUTI_SYNC);
    }

    @Override
    protected void pushFields() {
        // The full list, not a change to it.
        pushIntList(uids);
    }

    @Override
    protected void popFields() {
        uids = popIntList();
    }
}
