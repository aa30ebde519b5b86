package com.yy.sdk.protocol.chatroom;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * How many rooms the user's friends are in (uri 257673).
 */
public class PCS_WeihuiGetFriendRoomNumRes implements ProtocolMessage {
    public int seqId;
    public int resCode;
    public int number;

    /**
     * 4 (seqId) + 4 (resCode) + 4 (number) = 12 bytes.
     */
    @Override
    public int size() {
        return 12;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(resCode);
        out.putInt(number);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // Fields are read in the written order. A buffer under 12 bytes ends in
            // InvalidProtocolData, with earlier fields already overwritten.
            seqId = in.getInt();
            resCode = in.getInt();
            number = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_WeihuiGetFriendRoomNumRes{"
                + "seqId=" + seqId
                + ", resCode=" + resCode
                + ", number=" + number
                + "}";
    }
}
