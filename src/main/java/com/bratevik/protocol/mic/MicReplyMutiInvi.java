package com.bratevik.protocol.mic;

/**
 * uid answered a sing-along invitation (type 18).
 */
public class MicReplyMutiInvi extends MicEvent {
    public int uid;
    public boolean accept;

    public MicReplyMutiInvi() {
        super(REPLY_MUTI_INVITE);
    }

    @Override
    protected void pushFields() {
        // Order is uid, then accept.
        pushInt(uid);
        pushBool(accept);
    }

    @Override
    protected void popFields() {
        uid = popInt();
        accept = popBool();
    }
}
