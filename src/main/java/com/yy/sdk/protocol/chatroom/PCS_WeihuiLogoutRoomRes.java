package com.yy.sdk.protocol.chatroom;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The answer to leaving a chat room (uri 260233).
 */
public class PCS_WeihuiLogoutRoomRes implements ProtocolMessage {
    public int seqId;
    public byte opRes;

    /**
     * 4 (seqId) + 1 (opRes) = 5 bytes. Here opRes is a byte, not an int.
     */
    @Override
    public int size() {
        return 5;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.put(opRes);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // A buffer under 5 bytes ends in InvalidProtocolData, and seqId may already be
            // overwritten.
            seqId = in.getInt();
            opRes = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_WeihuiLogoutRoomRes{"
                + "seqId=" + seqId
                + ", opRes=" + opRes
                + "}";
    }
}
