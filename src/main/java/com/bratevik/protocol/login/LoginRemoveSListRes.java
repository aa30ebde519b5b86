package com.bratevik.protocol.login;

/**
 * A channel was removed from the favourite list (10018).
 */
public class LoginRemoveSListRes extends LoginChannelEvent {
    public int sid;

    @Override
    public int eventType() {
        // Event type 18 in the login module is event id 10018.
        return 18;
    }

    @Override
    public byte[] marshall() {
        // The sid is the only field.
        pushInt(sid);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        sid = popInt();
    }
}
