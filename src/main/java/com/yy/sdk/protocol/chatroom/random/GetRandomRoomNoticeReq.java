package com.yy.sdk.protocol.chatroom.random;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Asks for the random room notices (uri 709001).
 */
public class GetRandomRoomNoticeReq implements ProtocolMessage {
    public int reqId;

    @Override
    public int size() {
        // The message is only reqId, 4 bytes.
        return 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(reqId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            reqId = in.getInt();
        } catch (BufferUnderflowException e) {
            // With fewer than 4 bytes left, this throws InvalidProtocolData instead of the
            // unchecked underflow.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "GetRandomRoomNoticeReq{"
                + "reqId=" + reqId
                + "}";
    }
}
