package com.bratevik.protocol.mic;

/**
 * The mic holder left while others sang along; first is the holder who left (type 21).
 */
public class MicTopMutiMicLeave extends MicEvent {
    public int first;

    public MicTopMutiMicLeave() {
        super(TOP_MUTI_LEAVE);
    }

    @Override
    protected void pushFields() {
        // The uid of the holder who left is the only field.
        pushInt(first);
    }

    @Override
    protected void popFields() {
        first = popInt();
    }
}
