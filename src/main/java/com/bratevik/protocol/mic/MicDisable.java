package com.bratevik.protocol.mic;

/**
 * An admin disabled or enabled joining the mic queue (type 5).
 */
public class MicDisable extends MicEvent {
    public int admin;
    public boolean isDisable;

    public MicDisable() {
        super(DISABLE);
    }

    @Override
    protected void pushFields() {
        pushInt(admin);
        // Order is admin, then the flag. popFields reads the same order.
        pushBool(isDisable);
    }

    @Override
    protected void popFields() {
        admin = popInt();
        isDisable = popBool();
    }
}
