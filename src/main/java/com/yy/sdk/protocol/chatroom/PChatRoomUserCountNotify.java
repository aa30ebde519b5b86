package com.yy.sdk.protocol.chatroom;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The head count of a chat room (pushed as uri 78473).
 */
public class PChatRoomUserCountNotify implements ProtocolMessage {
    public long roomId;
    public int userCount;

    @Override
    public int size() {
        // roomId 8 + userCount 4 = 12 bytes.
        return 12;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // The long comes first, so userCount starts at byte 8; unmarshall must read in the same
        // order.
        out.putLong(roomId);
        out.putInt(userCount);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            roomId = in.getLong();
            userCount = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PChatRoomUserCountNotify{"
                + "roomId=" + roomId
                + ", userCount=" + userCount
                + "}";
    }
}
