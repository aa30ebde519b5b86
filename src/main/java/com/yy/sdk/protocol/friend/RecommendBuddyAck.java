package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The user's receipt of a recommended friend (uri 521501).
 */
public class RecommendBuddyAck implements ProtocolMessage {
    public int seqId;
    public int uid;
    public int peerUid;
    public byte resCode;

    @Override
    public int size() {
        // 13 bytes are seqId, uid and peerUid (4 each) plus the 1-byte resCode.
        return 13;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // seqId comes first on the wire here. IntroduceWishReqAck puts its sequence id third.
        out.putInt(seqId);
        out.putInt(uid);
        out.putInt(peerUid);
        out.put(resCode);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            uid = in.getInt();
            peerUid = in.getInt();
            // resCode is a signed byte, so wire values 128 to 255 read back as negative numbers.
            resCode = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "RecommendBuddyAck{"
                + "seqId=" + seqId
                + ", uid=" + (uid & 0xFFFFFFFFL)
                + ", peerUid=" + (peerUid & 0xFFFFFFFFL)
                + ", resCode=" + resCode
                + "}";
    }
}
