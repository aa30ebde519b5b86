package com.yy.sdk.protocol.chatroom;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Acknowledges a mic status push (uri 2049667).
 */
public class PMicStatusPushAck implements ProtocolMessage {
    public long roomId;
    public long transId;

    @Override
    public int size() {
        // Two longs make 16 bytes.
        return 16;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // roomId and transId are the same two fields that lead PMicStatusPushData, in the same
        // order.
        out.putLong(roomId);
        out.putLong(transId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            roomId = in.getLong();
            transId = in.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PMicStatusPushAck{"
                + "roomId=" + roomId
                + ", transId=" + transId
                + "}";
    }
}
