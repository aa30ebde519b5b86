package com.yy.sdk.protocol.chatroom.random;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;

import java.io.Serializable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * A dynamic room: a topic that opens at a start time (epoch seconds) for a while.
 */
public class DynamicRoomInfo implements Marshallable, Serializable {
    /**
     * This value is fixed. Changing it makes earlier serialized instances fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    public int topicId;
    public String topic;
    public int localStartTime;
    public int duration;
    public int onlineNum;

    @Override
    public int size() {
        // The four ints make 16 bytes, and the topic adds whatever length ProtoCodec counts for
        // it.
        return 16 + ProtoCodec.calcMarshallSize(topic);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(topicId);
        // The topic sits between topicId and localStartTime on the wire. Moving it would also need
        // the matching change in unmarshall.
        ProtoCodec.marshall(out, topic);
        out.putInt(localStartTime);
        out.putInt(duration);
        out.putInt(onlineNum);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            topicId = in.getInt();
            topic = ProtoCodec.unMarshallShortString(in);
            localStartTime = in.getInt();
            duration = in.getInt();
            onlineNum = in.getInt();
        } catch (BufferUnderflowException e) {
            // Fields read before the shortfall keep their new values.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "DynamicRoomInfo{"
                + "topicId=" + topicId
                + ", topic=" + topic
                + ", localStartTime=" + localStartTime
                + ", duration=" + duration
                + ", onlineNum=" + onlineNum
                + "}";
    }
}
