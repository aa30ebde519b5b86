package com.bratevik.protocol.mic;

import java.util.ArrayList;
import java.util.List;

/**
 * The whole mic queue and the seconds left of the current turn (type 4).
 */
public class MicSync extends MicEvent {
    public List<Integer> uids = new ArrayList<>();
    public int time;

    public MicSync() {
        super(SYNC);
    }

    @Override
    protected void pushFields() {
        // Order is the uid list, then the seconds left.
        pushIntList(uids);
        pushInt(time);
    }

    @Override
    protected void popFields() {
        uids = popIntList();
        time = popInt();
    }
}
