package com.bratevik.protocol.session;

/**
 * Base of the admin notices about speaking and texting in one sub-channel: the top channel, the
 * sub-channel (raw 32-bit) and the admin who acted.
 */
public abstract class SessChatCtrlBase extends SessEvent {
    public long topSid;
    public int subSid;
    public long admin;

    /**
     * Subclasses push this head before their own fields and pop it with popHead first, so these
     * three fields keep this order.
     */
    protected void pushHead() {
        pushUint(topSid);
        pushInt(subSid);
        pushUint(admin);
    }

    protected void popHead() {
        topSid = popUint();
        subSid = popInt();
        admin = popUint();
    }
}
