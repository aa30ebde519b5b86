package com.yy.sdk.protocol.chatroom.random;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Tells the new topic of a random room (uri 703625).
 */
public class PNotifyRandomRoomTopic implements ProtocolMessage {
    public long gid;
    public String topic;

    @Override
    public int size() {
        // 8 bytes for gid, plus what ProtoCodec counts for the topic string.
        return 8 + ProtoCodec.calcMarshallSize(topic);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(gid);
        ProtoCodec.marshall(out, topic);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            gid = in.getLong();
            // topic is a String here, while PJoinRandomGroupRes carries topic as an int.
            topic = ProtoCodec.unMarshallShortString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PNotifyRandomRoomTopic{"
                + "gid=" + gid
                + ", topic=" + topic
                + "}";
    }
}
