package com.yy.sdk.protocol.chatroom;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * A seat operation on a chat room's mic (sent as uri 2048387): take, leave, invite or kick.
 */
public class PCS_ChatRoomUserMicReq implements ProtocolMessage {
    public int seqId;
    public long roomId;
    public int uid;
    public short seatNum;
    public short opType;
    public int inviteeUid;

    @Override
    public int size() {
        // 24 is seqId 4, roomId 8, uid 4, seatNum 2, opType 2 and inviteeUid 4.
        return 24;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putLong(roomId);
        out.putInt(uid);
        // seatNum and opType are shorts on the wire, and size() counts 2 bytes for each.
        out.putShort(seatNum);
        out.putShort(opType);
        out.putInt(inviteeUid);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            roomId = in.getLong();
            uid = in.getInt();
            seatNum = in.getShort();
            opType = in.getShort();
            inviteeUid = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_ChatRoomUserMicReq{"
                + "seqId=" + seqId
                + ", roomId=" + roomId
                + ", uid=" + (uid & 0xFFFFFFFFL)
                + ", seatNum=" + seatNum
                + ", opType=" + opType
                + ", inviteeUid=" + (inviteeUid & 0xFFFFFFFFL)
                + "}";
    }
}
