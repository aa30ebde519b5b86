package com.bratevik.protocol.session;

/**
 * A member's role in a sub-channel changed (20044); op is the kind of change.
 */
public class SessUpdateChanelMember extends SessChatCtrlBase {
    /**
     * Kept as an int and read with popInt, so it holds the raw 32 bits.
     */
    public int uid;
    public int roler;
    public int op;

    @Override
    public int eventType() {
        return 44;
    }

    @Override
    public byte[] marshall() {
        // uid, roler and op follow the head in this order.
        pushHead();
        pushInt(uid);
        pushInt(roler);
        pushInt(op);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        popHead();
        uid = popInt();
        roler = popInt();
        op = popInt();
    }
}
