package com.bratevik.protocol.mic;

/**
 * Singing along failed because the list is full; first is the mic holder (type 20).
 */
public class MicOverMutiMicLimit extends MicEvent {
    public int first;

    public MicOverMutiMicLimit() {
        super(OVER_MUTI_LIMIT);
    }

    @Override
    protected void pushFields() {
        // The holder's uid is the only field.
        pushInt(first);
    }

    @Override
    protected void popFields() {
        first = popInt();
    }
}
