package com.bratevik.protocol.session;

/**
 * Properties of channel members (20012).
 */
public class SessUInfo extends SessEvent {
    public SessUserProps[] users = new SessUserProps[0];

    @Override
    public int eventType() {
        return 12;
    }

    @Override
    public byte[] marshall() {
        pushUserProps(this, users);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        users = popUserProps(this);
    }

    /**
     * Shared with SessPushChannelAdmin: writes the count, then each member's bag.
     */
    static void pushUserProps(SessEvent out, SessUserProps[] users) {
        out.pushInt(users.length);
        for (SessUserProps u : users) {
            u.writeTo(out);
        }
    }

    /**
     * Reads what pushUserProps writes. Every slot gets a new bag, and a count of 0 yields an empty
     * array, never null.
     */
    static SessUserProps[] popUserProps(SessEvent in) {
        int n = in.popCount(8);
        SessUserProps[] users = new SessUserProps[n];
        for (int i = 0; i < n; i++) {
            users[i] = new SessUserProps();
            users[i].readFrom(in);
        }
        return users;
    }
}
