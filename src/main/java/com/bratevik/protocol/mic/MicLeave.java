package com.bratevik.protocol.mic;

import java.util.ArrayList;
import java.util.List;

/**
 * Users left the mic queue (type 10).
 */
public class MicLeave extends MicEvent {
    public List<Integer> uids = new ArrayList<>();

    public MicLeave() {
        super(LEAVE);
    }

    @Override
    protected void pushFields() {
        // The list is the only field after the head.
        pushIntList(uids);
    }

    @Override
    protected void popFields() {
        uids = popIntList();
    }
}
