package com.yy.sdk.protocol.chatroom;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The answer to a mic status subscription, matched by room (uri 2054019).
 */
public class PCS_SubscribeMicStatusAck implements ProtocolMessage {
    /**
     * PCS_CancelSubscribeMicStatusAck inherits these fields and this layout, so a change here
     * changes both.
     */
    public int seqId;
    public long roomId;
    public byte res;

    @Override
    public int size() {
        // 13 is seqId 4, roomId 8 and the res byte.
        return 13;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putLong(roomId);
        out.put(res);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            roomId = in.getLong();
            res = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_SubscribeMicStatusAck{"
                + "seqId=" + seqId
                + ", roomId=" + roomId
                + ", res=" + res
                + "}";
    }
}
