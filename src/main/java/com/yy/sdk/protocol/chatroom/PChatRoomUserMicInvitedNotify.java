package com.yy.sdk.protocol.chatroom;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Invites the user onto a mic seat (uri 78985).
 */
public class PChatRoomUserMicInvitedNotify implements ProtocolMessage {
    public long roomId;
    public int inviterUid;
    public short seatNum;
    public int timestamp;

    @Override
    public int size() {
        // roomId 8 + inviterUid 4 + seatNum 2 + timestamp 4 = 18 bytes.
        return 18;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(roomId);
        out.putInt(inviterUid);
        out.putShort(seatNum);
        out.putInt(timestamp);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            roomId = in.getLong();
            inviterUid = in.getInt();
            // seatNum is the only 2-byte field. Reading it as an int would shift timestamp and run
            // off the end of an 18-byte body.
            seatNum = in.getShort();
            timestamp = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PChatRoomUserMicInvitedNotify{"
                + "roomId=" + roomId
                + ", inviterUid=" + (inviterUid & 0xFFFFFFFFL)
                + ", seatNum=" + seatNum
                + ", timestamp=" + timestamp
                + "}";
    }
}
