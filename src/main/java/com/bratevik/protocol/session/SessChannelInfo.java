package com.bratevik.protocol.session;

import com.bratevik.protocol.info.SessChannelProps;

/**
 * Properties of the joined channel (20011), keyed by ProtoTable.SESSINFO.
 */
public class SessChannelInfo extends SessEvent {
    public long topSid;
    public SessChannelProps info = new SessChannelProps();

    @Override
    public int eventType() {
        return 11;
    }

    /**
     * Writes topSid and then the property bag; unmarshall reads them back in this same order.
     */
    @Override
    public byte[] marshall() {
        pushUint(topSid);
        info.writeTo(this);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        topSid = popUint();
        info.readFrom(this);
    }
}
