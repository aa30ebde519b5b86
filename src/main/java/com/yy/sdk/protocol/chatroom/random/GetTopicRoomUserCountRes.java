package com.yy.sdk.protocol.chatroom.random;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * How many men and women wait for rooms of a topic (uri 1131657).
 */
public class GetTopicRoomUserCountRes implements ProtocolMessage {
    public int reqId;
    public int topicId;
    public int manCount;
    public int womanCount;

    @Override
    public int size() {
        // Four 4-byte ints: 4 × 4 = 16.
        return 16;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(reqId);
        // topicId sits between reqId and the counts, so this layout differs from
        // GetRandomRoomUserCountRes.
        out.putInt(topicId);
        out.putInt(manCount);
        out.putInt(womanCount);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            reqId = in.getInt();
            topicId = in.getInt();
            // manCount is read before womanCount. Swapping the two reads would swap the counts
            // with no error.
            manCount = in.getInt();
            womanCount = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "GetTopicRoomUserCountRes{"
                + "reqId=" + reqId
                + ", topicId=" + topicId
                + ", manCount=" + manCount
                + ", womanCount=" + womanCount
                + "}";
    }
}
