package com.bratevik.protocol.mic;

/**
 * The mic holder invites uid to sing along (type 17).
 */
public class MicMutiInvite extends MicEvent {
    public int uid;

    public MicMutiInvite() {
        super(MUTI_INVITE);
    }

    @Override
    protected void pushFields() {
        // The invited uid is the only field.
        pushInt(uid);
    }

    @Override
    protected void popFields() {
        uid = popInt();
    }
}
