package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The server's receipt of an introduction wish (uri 535581); peerUid names the wished buddy
 * (buddyUid) as the fetch callback reads it.
 */
public class IntroduceWishReqAck implements ProtocolMessage {
    public int fromUid;
    public int buddyUid;
    public int seqId;
    public byte result;
    public int peerUid;

    @Override
    public int size() {
        // 13 bytes are fromUid, buddyUid and seqId (4 each) plus the 1-byte result. peerUid is not
        // counted because it never goes on the wire.
        return 13;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(fromUid);
        out.putInt(buddyUid);
        out.putInt(seqId);
        out.put(result);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            fromUid = in.getInt();
            buddyUid = in.getInt();
            seqId = in.getInt();
            result = in.get();
            // peerUid is set only after all four fields are read. If the read underflows, peerUid
            // keeps its earlier value while the fields before the failure are already overwritten.
            peerUid = buddyUid;
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "IntroduceWishReqAck{"
                + "fromUid=" + (fromUid & 0xFFFFFFFFL)
                + ", buddyUid=" + (buddyUid & 0xFFFFFFFFL)
                + ", seqId=" + seqId
                + ", result=" + result
                + ", peerUid=" + (peerUid & 0xFFFFFFFFL)
                + "}";
    }
}
