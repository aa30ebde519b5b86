package com.yy.sdk.protocol.chatroom;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Ends the subscription to a chat room's mic seat changes (uri 2050179).
 */
public class PCS_CancelSubscribeMicStatusReq implements ProtocolMessage {
    public int seqId;
    public long roomId;
    public int micFlag;

    @Override
    public int size() {
        // 16 is seqId (4), roomId (8) and micFlag (4).
        return 16;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putLong(roomId);
        // The order seqId, roomId, micFlag must match unmarshall, since every field has a fixed
        // offset.
        out.putInt(micFlag);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            roomId = in.getLong();
            micFlag = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_CancelSubscribeMicStatusReq{"
                + "seqId=" + seqId
                + ", roomId=" + roomId
                + ", micFlag=" + micFlag
                + "}";
    }
}
