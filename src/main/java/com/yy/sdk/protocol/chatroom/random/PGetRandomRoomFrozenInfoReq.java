package com.yy.sdk.protocol.chatroom.random;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Asks whether the user is barred from random rooms (uri 706185).
 */
public class PGetRandomRoomFrozenInfoReq implements ProtocolMessage {
    public int seqId;

    @Override
    public int size() {
        // The message is only seqId, 4 bytes.
        return 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
        } catch (BufferUnderflowException e) {
            // With fewer than 4 bytes left, this throws InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PGetRandomRoomFrozenInfoReq{"
                + "seqId=" + seqId
                + "}";
    }
}
