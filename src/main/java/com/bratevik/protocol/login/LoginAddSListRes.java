package com.bratevik.protocol.login;

/**
 * A channel was added to the favourite list (10017).
 */
public class LoginAddSListRes extends LoginChannelEvent {
    public int sid;
    /**
     * Defaults to an empty array so marshall never pushes null.
     */
    public byte[] nick = new byte[0];

    @Override
    public int eventType() {
        // Event type 17 in the login module is event id 10017.
        return 17;
    }

    @Override
    public byte[] marshall() {
        // Wire order is sid, then nick; unmarshall pops the same order.
        pushInt(sid);
        pushBytes(nick);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        sid = popInt();
        nick = popBytes();
    }
}
