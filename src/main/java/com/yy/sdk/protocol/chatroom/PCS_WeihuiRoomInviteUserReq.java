package com.yy.sdk.protocol.chatroom;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Invites a user into a chat room (uri 261513); the invitee receives the same message.
 */
public class PCS_WeihuiRoomInviteUserReq implements ProtocolMessage {
    public int fromUid;
    public int toUid;
    public int seqId;
    public long roomId;
    public int inviteType;
    public String msg;
    public int timestamp;

    @Override
    public int size() {
        // The fixed part is 28 bytes: three ints (12), roomId (8), inviteType and timestamp (8).
        // The msg adds its encoded length.
        return 28 + ProtoCodec.calcMarshallSize(msg);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(fromUid);
        out.putInt(toUid);
        out.putInt(seqId);
        out.putLong(roomId);
        out.putInt(inviteType);
        ProtoCodec.marshall(out, msg);
        // timestamp comes after the variable-length msg, so its offset depends on the string.
        // unmarshall must read msg before timestamp.
        out.putInt(timestamp);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            fromUid = in.getInt();
            toUid = in.getInt();
            seqId = in.getInt();
            roomId = in.getLong();
            inviteType = in.getInt();
            msg = ProtoCodec.unMarshallShortString(in);
            timestamp = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // Both uids are printed unsigned, so -1 shows as 4294967295.
        return "PCS_WeihuiRoomInviteUserReq{"
                + "fromUid=" + (fromUid & 0xFFFFFFFFL)
                + ", toUid=" + (toUid & 0xFFFFFFFFL)
                + ", seqId=" + seqId
                + ", roomId=" + roomId
                + ", inviteType=" + inviteType
                + ", msg=" + msg
                + ", timestamp=" + timestamp
                + "}";
    }
}
