package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The server's receipt of the user's answer to an introduced friend (uri 536605).
 */
public class FriendInfo implements ProtocolMessage {
    public int uid;
    public int seqId;
    public int buddyUid;
    public byte result;

    @Override
    public int size() {
        // Three 4-byte ints and the 1-byte result: 12 + 1 = 13.
        return 13;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        out.putInt(buddyUid);
        out.put(result);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            seqId = in.getInt();
            buddyUid = in.getInt();
            result = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // Both uids are logged unsigned, so an int of -2 shows as 4294967294.
        return "FriendInfo{"
                + "uid=" + (uid & 0xFFFFFFFFL)
                + ", seqId=" + seqId
                + ", buddyUid=" + (buddyUid & 0xFFFFFFFFL)
                + ", result=" + result
                + "}";
    }
}
