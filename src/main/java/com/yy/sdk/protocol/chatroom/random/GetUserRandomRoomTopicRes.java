package com.yy.sdk.protocol.chatroom.random;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The user's random room topic (uri 714633).
 */
public class GetUserRandomRoomTopicRes implements ProtocolMessage {
    public int seqId;
    public int resCode;
    public String topic;

    @Override
    public int size() {
        // The two ints take 8 bytes, plus the encoded topic length.
        return 8 + ProtoCodec.calcMarshallSize(topic);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(resCode);
        // The topic string follows the two ints, matching the read order in unmarshall.
        ProtoCodec.marshall(out, topic);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            resCode = in.getInt();
            // The topic is read as a short string, after the two ints.
            topic = ProtoCodec.unMarshallShortString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "GetUserRandomRoomTopicRes{"
                + "seqId=" + seqId
                + ", resCode=" + resCode
                + ", topic=" + topic
                + "}";
    }
}
