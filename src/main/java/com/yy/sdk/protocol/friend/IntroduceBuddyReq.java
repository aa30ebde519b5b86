package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Introduces one of the user's friends (peerUid) to another friend (toUid) (uri 535837); the
 * friend receives the same message.
 */
public class IntroduceBuddyReq implements ProtocolMessage {
    public int fromUid;
    public int toUid;
    public int peerUid;
    public int seqId;

    @Override
    public int size() {
        // Four 4-byte ints: fromUid, toUid, peerUid and seqId.
        return 16;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(fromUid);
        out.putInt(toUid);
        out.putInt(peerUid);
        out.putInt(seqId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // The three uids share one type, so reading them in another order than marshall's
            // would swap users without any decode error.
            fromUid = in.getInt();
            toUid = in.getInt();
            peerUid = in.getInt();
            seqId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "IntroduceBuddyReq{"
                + "fromUid=" + (fromUid & 0xFFFFFFFFL)
                + ", toUid=" + (toUid & 0xFFFFFFFFL)
                + ", peerUid=" + (peerUid & 0xFFFFFFFFL)
                + ", seqId=" + seqId
                + "}";
    }
}
