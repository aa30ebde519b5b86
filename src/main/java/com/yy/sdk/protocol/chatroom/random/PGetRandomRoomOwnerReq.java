package com.yy.sdk.protocol.chatroom.random;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Asks who owns a random room (uri 702857).
 */
public class PGetRandomRoomOwnerReq implements ProtocolMessage {
    public long gid;
    public int uid;
    public int seqId;

    @Override
    public int size() {
        // gid 8 + uid 4 + seqId 4 = 16.
        return 16;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // gid leads here, unlike PGetRandomGroupUserInfoReq, where uid comes first.
        out.putLong(gid);
        out.putInt(uid);
        out.putInt(seqId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            gid = in.getLong();
            uid = in.getInt();
            seqId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // uid is printed unsigned, so -1 shows as 4294967295.
        return "PGetRandomRoomOwnerReq{"
                + "gid=" + gid
                + ", uid=" + (uid & 0xFFFFFFFFL)
                + ", seqId=" + seqId
                + "}";
    }
}
