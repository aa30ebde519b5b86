package com.bratevik.protocol.session;

/**
 * Leaves the channel.
 */
public class SessLeaveReq extends SessRequest {
    public long topSid;

    public SessLeaveReq(long topSid) {
        this.topSid = topSid;
    }

    @Override
    public int reqType() {
        return 2;
    }

    @Override
    public byte[] marshall() {
        // The body is only topSid, sent as an unsigned 32-bit value.
        pushUint(topSid);
        return super.marshall();
    }
}
