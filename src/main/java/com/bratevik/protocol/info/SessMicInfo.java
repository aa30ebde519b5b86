package com.bratevik.protocol.info;

import com.bratevik.base.Marshallable;

import java.util.ArrayList;
import java.util.List;

/**
 * The session's snapshot of a channel's mic queue: the uids in order (the first holds the mic)
 * and the seconds left of the current turn.
 */
public class SessMicInfo extends Marshallable {
    public List<Integer> uids = new ArrayList<>();
    public int time;

    @Override
    public byte[] marshall() {
        // Wire order is the uid list, then time. unmarshall pops in that order and must stay its
        // mirror.
        pushIntList(uids);
        pushInt(time);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        // Replaces the list rather than adding to it, so a reused instance holds only the latest
        // snapshot.
        uids = popIntList();
        time = popInt();
    }
}
