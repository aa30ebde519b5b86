package com.bratevik.protocol.mic;

/**
 * An admin removed a user from the mic queue (type 6).
 */
public class MicKick extends MicEvent {
    public int uid;
    public int admin;

    public MicKick() {
        super(KICK);
    }

    @Override
    protected void pushFields() {
        pushInt(uid);
        pushInt(admin);
    }

    @Override
    protected void popFields() {
        uid = popInt();
        admin = popInt();
    }
}
