package com.yy.sdk.protocol.chatroom;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Leaves a chat room (uri 259977).
 */
public class PCS_WeihuiLogoutRoomReq implements ProtocolMessage {
    public int uid;
    public int seqId;
    public long roomId;

    /**
     * 4 (uid) + 4 (seqId) + 8 (roomId) = 16 bytes.
     */
    @Override
    public int size() {
        return 16;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        out.putLong(roomId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // A buffer under 16 bytes ends in InvalidProtocolData, and the fields read before the
            // gap keep their new values.
            uid = in.getInt();
            seqId = in.getInt();
            roomId = in.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // uid is printed as unsigned, so a stored -1 shows as 4294967295.
        return "PCS_WeihuiLogoutRoomReq{"
                + "uid=" + (uid & 0xFFFFFFFFL)
                + ", seqId=" + seqId
                + ", roomId=" + roomId
                + "}";
    }
}
