package com.yy.sdk.protocol.chatroom.random;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Asks to kick a user out of a random room (uri 701577).
 */
public class PKickRandomRoomUserReq implements ProtocolMessage {
    public long gid;
    public int uid;
    public int kickUid;
    public int seqId;

    @Override
    public int size() {
        // 20 bytes: gid 8, uid 4, kickUid 4 and seqId 4.
        return 20;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // gid comes first here, while the join and leave requests start with uid.
        out.putLong(gid);
        out.putInt(uid);
        out.putInt(kickUid);
        out.putInt(seqId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            gid = in.getLong();
            uid = in.getInt();
            kickUid = in.getInt();
            seqId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // Both uid and kickUid print as unsigned 32-bit values, so -2 shows as 4294967294.
        return "PKickRandomRoomUserReq{"
                + "gid=" + gid
                + ", uid=" + (uid & 0xFFFFFFFFL)
                + ", kickUid=" + (kickUid & 0xFFFFFFFFL)
                + ", seqId=" + seqId
                + "}";
    }
}
