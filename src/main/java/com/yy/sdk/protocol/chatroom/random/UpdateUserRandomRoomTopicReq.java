package com.yy.sdk.protocol.chatroom.random;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Sets the user's random room topic (uri 713865).
 */
public class UpdateUserRandomRoomTopicReq implements ProtocolMessage {
    public int uid;
    public int seqId;
    public String topic;

    @Override
    public int size() {
        // uid and seqId take 4 bytes each, and the topic adds its own encoded length.
        return 8 + ProtoCodec.calcMarshallSize(topic);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        ProtoCodec.marshall(out, topic);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // A buffer too short for the topic raises InvalidProtocolData after uid and seqId have
        // already been set.
        try {
            uid = in.getInt();
            seqId = in.getInt();
            topic = ProtoCodec.unMarshallShortString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "UpdateUserRandomRoomTopicReq{"
                + "uid=" + (uid & 0xFFFFFFFFL)
                + ", seqId=" + seqId
                + ", topic=" + topic
                + "}";
    }
}
