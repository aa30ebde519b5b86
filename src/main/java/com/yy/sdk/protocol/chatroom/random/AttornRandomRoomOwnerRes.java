package com.yy.sdk.protocol.chatroom.random;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The answer to handing over a random room (uri 708233).
 */
public class AttornRandomRoomOwnerRes implements ProtocolMessage {
    public int seqId;
    public int resCode;
    public long roomId;

    @Override
    public int size() {
        // Two 4-byte ints and the 8-byte roomId: 4 + 4 + 8 = 16.
        return 16;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // The order seqId, resCode, roomId is the wire layout, and unmarshall reads it back the
        // same way.
        out.putInt(seqId);
        out.putInt(resCode);
        out.putLong(roomId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            resCode = in.getInt();
            roomId = in.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "AttornRandomRoomOwnerRes{"
                + "seqId=" + seqId
                + ", resCode=" + resCode
                + ", roomId=" + roomId
                + "}";
    }
}
