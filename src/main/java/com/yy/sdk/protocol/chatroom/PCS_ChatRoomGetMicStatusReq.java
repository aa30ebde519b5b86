package com.yy.sdk.protocol.chatroom;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Asks for the mic seats of a chat room (uri 2048899).
 */
public class PCS_ChatRoomGetMicStatusReq implements ProtocolMessage {
    public int seqId;
    public long roomId;
    public int uid;

    @Override
    public int size() {
        // 16 is seqId 4, roomId 8 and uid 4.
        return 16;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putLong(roomId);
        out.putInt(uid);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            roomId = in.getLong();
            // uid comes after roomId; swapping the order would shift every field read.
            uid = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_ChatRoomGetMicStatusReq{"
                + "seqId=" + seqId
                + ", roomId=" + roomId
                + ", uid=" + (uid & 0xFFFFFFFFL)
                + "}";
    }
}
