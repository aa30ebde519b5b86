package com.yy.sdk.protocol.chatroom.random;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Asks the owner of a random room to agree to a kick (uri 702089); the owner answers with
 * PKickRandomRoomUserReply.
 */
public class PRandomGroupConsultOwner implements ProtocolMessage {
    public long gid;
    public int reqId;
    public int uid;
    public int kickUid;

    @Override
    public int size() {
        // 20 bytes: gid 8, reqId 4, uid 4 and kickUid 4.
        return 20;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(gid);
        // reqId comes before uid here, while PKickRandomRoomUserReply writes uid before reqId.
        // Each class must keep its own order.
        out.putInt(reqId);
        out.putInt(uid);
        out.putInt(kickUid);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            gid = in.getLong();
            reqId = in.getInt();
            uid = in.getInt();
            kickUid = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PRandomGroupConsultOwner{"
                + "gid=" + gid
                + ", reqId=" + reqId
                + ", uid=" + (uid & 0xFFFFFFFFL)
                + ", kickUid=" + (kickUid & 0xFFFFFFFFL)
                + "}";
    }
}
