package com.bratevik.protocol.mic;

/**
 * An admin gave the mic holder more time (type 7).
 */
public class MicDoubleTime extends MicEvent {
    public int uid;
    public int time;
    public int adminUid;

    public MicDoubleTime() {
        super(DOUBLE_TIME);
    }

    @Override
    protected void pushFields() {
        pushInt(uid);
        // Order is uid, time, adminUid; popFields must keep it.
        pushInt(time);
        pushInt(adminUid);
    }

    @Override
    protected void popFields() {
        uid = popInt();
        time = popInt();
        adminUid = popInt();
    }
}
