package com.bratevik.protocol.session;

import com.bratevik.protocol.info.SessChannelProps;

/**
 * The sub-channels of the joined channel (20015), each keyed by ProtoTable.SESSINFO.
 */
public class SessSubChInfo extends SessEvent {
    public long topSid;
    public SessChannelProps[] subChannels = new SessChannelProps[0];

    @Override
    public int eventType() {
        return 15;
    }

    @Override
    public byte[] marshall() {
        pushUint(topSid);
        // The count goes first. Each bag then writes itself, and readFrom must consume exactly
        // what writeTo wrote.
        pushInt(subChannels.length);
        for (SessChannelProps p : subChannels) {
            p.writeTo(this);
        }
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        topSid = popUint();
        int n = popCount(8);
        subChannels = new SessChannelProps[n];
        for (int i = 0; i < n; i++) {
            // A fresh bag per entry, so the entries share no state.
            subChannels[i] = new SessChannelProps();
            subChannels[i].readFrom(this);
        }
    }
}
