package com.yy.sdk.protocol.chatroom;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The answer to a room invitation (uri 261769).
 */
public class PCS_WeihuiRoomInviteUserRes implements ProtocolMessage {
    public int seqId;
    public int resCode;

    @Override
    public int size() {
        // Two 4-byte ints (seqId and resCode) make 8 bytes.
        return 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(resCode);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Fields are read in the order marshall writes them; a short buffer becomes
        // InvalidProtocolData.
        try {
            seqId = in.getInt();
            resCode = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_WeihuiRoomInviteUserRes{"
                + "seqId=" + seqId
                + ", resCode=" + resCode
                + "}";
    }
}
