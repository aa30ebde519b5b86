package com.yy.sdk.protocol.chatroom;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Asks for the room the user owns (uri 261001).
 */
public class PCS_WeihuiPullMyRoomInfoReq implements ProtocolMessage {
    public int uid;
    public int seqId;

    /**
     * 4 (uid) + 4 (seqId) = 8 bytes, in the order marshall writes them.
     */
    @Override
    public int size() {
        return 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // A buffer under 8 bytes ends in InvalidProtocolData, and uid may already be
            // overwritten.
            uid = in.getInt();
            seqId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // uid is printed as unsigned, so a stored -1 shows as 4294967295.
        return "PCS_WeihuiPullMyRoomInfoReq{"
                + "uid=" + (uid & 0xFFFFFFFFL)
                + ", seqId=" + seqId
                + "}";
    }
}
