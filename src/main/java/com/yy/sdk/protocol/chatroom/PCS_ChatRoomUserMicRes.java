package com.yy.sdk.protocol.chatroom;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The answer to a mic seat operation (uri 2048643).
 */
public class PCS_ChatRoomUserMicRes implements ProtocolMessage {
    public int seqId;
    public long roomId;
    public byte opRes;
    public short seatNum;
    public short opType;

    @Override
    public int size() {
        // 17 is seqId 4, roomId 8, opRes 1, seatNum 2 and opType 2.
        return 17;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putLong(roomId);
        // The opRes byte sits between roomId and seatNum, where the request has the 4-byte uid
        // instead.
        out.put(opRes);
        out.putShort(seatNum);
        out.putShort(opType);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            roomId = in.getLong();
            opRes = in.get();
            seatNum = in.getShort();
            opType = in.getShort();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_ChatRoomUserMicRes{"
                + "seqId=" + seqId
                + ", roomId=" + roomId
                + ", opRes=" + opRes
                + ", seatNum=" + seatNum
                + ", opType=" + opType
                + "}";
    }
}
