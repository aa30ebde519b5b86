package com.yy.sdk.protocol.chatroom.random;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Asks for a page of topic rooms (uri 1129353).
 */
public class GetTopicRoomReq implements ProtocolMessage {
    public int seqId;
    public int uid;
    public int topicId;
    public int offset;

    @Override
    public int size() {
        // Four 4-byte ints: 4 × 4 = 16.
        return 16;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(uid);
        out.putInt(topicId);
        // offset comes last on the wire, and unmarshall must keep the same order.
        out.putInt(offset);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            uid = in.getInt();
            topicId = in.getInt();
            offset = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // uid is printed unsigned, so -1 shows as 4294967295.
        return "GetTopicRoomReq{"
                + "seqId=" + seqId
                + ", uid=" + (uid & 0xFFFFFFFFL)
                + ", topicId=" + topicId
                + ", offset=" + offset
                + "}";
    }
}
