package com.bratevik.protocol.login;

/**
 * A channel list (10012). type 0 is the favourite list, 2 the user's own channels, 3 the answer
 * to a query by id (queryId).
 */
public class LoginChannelListRes extends LoginChannelEvent {
    public int type;
    public int queryId;
    public ChannelListProps[] channels = new ChannelListProps[0];

    @Override
    public int eventType() {
        return 12;
    }

    @Override
    public byte[] marshall() {
        // Wire order is type, queryId, count, then each channel's properties. writeTo and readFrom
        // must mirror each other.
        pushInt(type);
        // Always sent, though it carries meaning only for type 3.
        pushInt(queryId);
        pushInt(channels.length);
        for (ChannelListProps p : channels) {
            p.writeTo(this);
        }
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        type = popInt();
        queryId = popInt();
        // The count comes from the frame, and that many entries are allocated before any is read.
        int n = popCount(8);
        channels = new ChannelListProps[n];
        for (int i = 0; i < n; i++) {
            channels[i] = new ChannelListProps();
            // Each entry reads straight from this message's buffer, so all entries must be read in
            // sequence.
            channels[i].readFrom(this);
        }
    }
}
