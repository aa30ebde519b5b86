package com.bratevik.protocol.session;

/**
 * The user was moved by an admin into another sub-channel (20014).
 */
public class SessTuoRen extends SessEvent {
    public long uid;
    public long admin;
    public int fromSid;
    public int toSid;

    @Override
    public int eventType() {
        return 14;
    }

    /**
     * uid and admin go out unsigned, fromSid and toSid as raw 32-bit values; unmarshall pops them
     * in this order.
     */
    @Override
    public byte[] marshall() {
        pushUint(uid);
        pushUint(admin);
        pushInt(fromSid);
        pushInt(toSid);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        uid = popUint();
        admin = popUint();
        fromSid = popInt();
        toSid = popInt();
    }
}
