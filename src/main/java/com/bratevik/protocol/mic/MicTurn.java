package com.bratevik.protocol.mic;

/**
 * The mic passed to uid for time seconds (type 8).
 */
public class MicTurn extends MicEvent {
    public int uid;
    public int time;

    public MicTurn() {
        super(TURN);
    }

    @Override
    protected void pushFields() {
        // Order is uid, then time.
        pushInt(uid);
        pushInt(time);
    }

    @Override
    protected void popFields() {
        uid = popInt();
        time = popInt();
    }
}
