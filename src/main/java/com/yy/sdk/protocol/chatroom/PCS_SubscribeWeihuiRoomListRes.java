package com.yy.sdk.protocol.chatroom;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The answer to subscribing to the room list (uri 262537).
 */
public class PCS_SubscribeWeihuiRoomListRes implements ProtocolMessage {
    public int seqId;
    public int status;

    /**
     * 4 (seqId) + 4 (status) = 8 bytes, in the order marshall writes them.
     */
    @Override
    public int size() {
        return 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(status);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // A buffer under 8 bytes ends in InvalidProtocolData, and seqId may already hold the
            // new value when status fails.
            seqId = in.getInt();
            status = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_SubscribeWeihuiRoomListRes{"
                + "seqId=" + seqId
                + ", status=" + status
                + "}";
    }
}
