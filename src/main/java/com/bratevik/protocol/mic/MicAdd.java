package com.bratevik.protocol.mic;

/**
 * A user joined the mic queue (type 2).
 */
public class MicAdd extends MicEvent {
    public int uid;

    public MicAdd() {
        // Fixes the mic type, so marshall writes 2 at the head.
        super(ADD);
    }

    @Override
    protected void pushFields() {
        // Written after the type and channelId written by MicEvent.marshall.
        pushInt(uid);
    }

    @Override
    protected void popFields() {
        uid = popInt();
    }
}
