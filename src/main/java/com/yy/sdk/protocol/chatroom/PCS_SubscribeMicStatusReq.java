package com.yy.sdk.protocol.chatroom;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Subscribes to the mic seat changes of a chat room (uri 2049923).
 */
public class PCS_SubscribeMicStatusReq implements ProtocolMessage {
    public int seqId;
    public long roomId;
    public int micFlag;

    /**
     * 4 (seqId) + 8 (roomId) + 4 (micFlag) = 16 bytes. This has to change together with marshall
     * whenever a field is added or resized.
     */
    @Override
    public int size() {
        return 16;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // This write order is the wire layout, and unmarshall reads in the same order. Swapping
        // two lines on only one side misreads every field after them.
        out.putInt(seqId);
        out.putLong(roomId);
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
        return "PCS_SubscribeMicStatusReq{"
                + "seqId=" + seqId
                + ", roomId=" + roomId
                + ", micFlag=" + micFlag
                + "}";
    }
}
