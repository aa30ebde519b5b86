package com.yy.sdk.protocol.chatroom.random;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * How many men and women wait for random rooms (uri 704137).
 */
public class GetRandomRoomUserCountRes implements ProtocolMessage {
    public int reqId;
    public int manCount;
    public int womanCount;

    @Override
    public int size() {
        // Three 4-byte ints. No topic id comes back, unlike GetTopicRoomUserCountRes.
        return 12;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(reqId);
        out.putInt(manCount);
        out.putInt(womanCount);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            reqId = in.getInt();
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
        return "GetRandomRoomUserCountRes{"
                + "reqId=" + reqId
                + ", manCount=" + manCount
                + ", womanCount=" + womanCount
                + "}";
    }
}
