package com.bratevik.protocol.info;

import com.bratevik.base.Marshallable;

import java.util.ArrayList;
import java.util.List;

/**
 * The session's snapshot of the users singing together with the mic holder (multi-mic).
 */
public class SessMutiMicInfo extends Marshallable {
    public List<Integer> uids = new ArrayList<>();

    @Override
    public byte[] marshall() {
        // The only field, so the body is exactly one int list.
        pushIntList(uids);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        // Replaces the list, so a reused instance keeps no uids from an earlier snapshot.
        uids = popIntList();
    }
}
