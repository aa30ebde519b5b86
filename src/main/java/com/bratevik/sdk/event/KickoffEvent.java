package com.bratevik.sdk.event;

/**
 * The account was signed in elsewhere or closed by the server (10019). kickoffCode 12 means the
 * account itself is gone.
 */
public class KickoffEvent extends LoginEvent {
    public byte[] reasonData = new byte[0];
    public int kickoffCode;

    @Override
    public int eventType() {
        return 19;
    }

    @Override
    public byte[] marshall() {
        // The order must match unmarshall: reasonData first, then kickoffCode.
        pushBytes(reasonData);
        pushInt(kickoffCode);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        reasonData = popBytes();
        kickoffCode = popInt();
    }
}
