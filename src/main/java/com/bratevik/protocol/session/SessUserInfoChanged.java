package com.bratevik.protocol.session;

/**
 * A member changed nick, gender or sign inside the channel (20032).
 */
public class SessUserInfoChanged extends SessEvent {
    public long uid;
    /**
     * name and sign stay raw bytes; callers choose the charset.
     */
    public byte[] name = new byte[0];
    public int gender;
    public byte[] sign = new byte[0];

    @Override
    public int eventType() {
        return 32;
    }

    /**
     * gender sits between the two byte fields.
     */
    @Override
    public byte[] marshall() {
        pushUint(uid);
        pushBytes(name);
        pushInt(gender);
        pushBytes(sign);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        uid = popUint();
        name = popBytes();
        gender = popInt();
        sign = popBytes();
    }
}
