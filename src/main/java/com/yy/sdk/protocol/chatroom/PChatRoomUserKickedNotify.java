package com.yy.sdk.protocol.chatroom;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Tells that a user was kicked out of a chat room (uri 77961).
 */
public class PChatRoomUserKickedNotify implements ProtocolMessage {
    public long roomId;
    public int uid;

    @Override
    public int size() {
        // roomId 8 + uid 4 = 12 bytes. PChatRoomUserKickMicNotify inherits this layout unchanged.
        return 12;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(roomId);
        out.putInt(uid);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            roomId = in.getLong();
            uid = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // The uid is printed unsigned, so -1 shows as 4294967295.
        return "PChatRoomUserKickedNotify{"
                + "roomId=" + roomId
                + ", uid=" + (uid & 0xFFFFFFFFL)
                + "}";
    }
}
