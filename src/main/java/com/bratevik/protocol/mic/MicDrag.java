package com.bratevik.protocol.mic;

/**
 * An admin dragged a user to the head of the mic queue (type 11).
 */
public class MicDrag extends MicEvent {
    public int uid;
    public int admin;

    public MicDrag() {
        super(DRAG);
    }

    @Override
    protected void pushFields() {
        // Order is uid, then admin, mirrored in popFields.
        pushInt(uid);
        pushInt(admin);
    }

    @Override
    protected void popFields() {
        uid = popInt();
        admin = popInt();
    }
}
