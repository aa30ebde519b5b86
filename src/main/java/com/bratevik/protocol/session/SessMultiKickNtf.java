package com.bratevik.protocol.session;

/**
 * The user was removed because the account entered the channel elsewhere (20018).
 */
public class SessMultiKickNtf extends SessEvent {
    /**
     * Raw bytes, not decoded text. It starts empty so marshall always has something to push.
     */
    public byte[] reason = new byte[0];

    @Override
    public int eventType() {
        return 18;
    }

    @Override
    public byte[] marshall() {
        pushBytes(reason);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        reason = popBytes();
    }
}
