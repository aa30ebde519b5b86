package com.bratevik.base.session;

import com.bratevik.base.ProtoEvent;

/**
 * The same account is in the channel on another client: the server asks whether to kick it.
 * uid is the account, clientType the other client's kind and clientId its id, which the kick
 * request sends back.
 */
public abstract class KickMultiEvent extends ProtoEvent {
    public long uid;
    public long topSid;
    public long subSid;
    public int clientType;
    public byte[] clientId = new byte[0];

    @Override
    public int modType() {
        return MOD_SESSION;
    }

    @Override
    public byte[] marshall() {
        // Ids travel as unsigned 32-bit values: the cast keeps the low 32 bits, and unmarshall
        // masks them back. Values up to 4294967295 round-trip.
        pushInt((int) uid);
        pushInt((int) topSid);
        pushInt((int) subSid);
        pushInt(clientType);
        pushBytes(clientId);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        // Masked so that an id above 2147483647 stays positive in the long.
        uid = popInt() & 0xFFFFFFFFL;
        topSid = popInt() & 0xFFFFFFFFL;
        subSid = popInt() & 0xFFFFFFFFL;
        clientType = popInt();
        // Pops must follow marshall's order exactly. They throw if the data ends early, and
        // clientId is limited to 65535 bytes.
        clientId = popBytes();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{uid=" + uid + ", topSid=" + topSid + ", subSid=" + subSid
                + ", clientType=" + clientType + "}";
    }
}
