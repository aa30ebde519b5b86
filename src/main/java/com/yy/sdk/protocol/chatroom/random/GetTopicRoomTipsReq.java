package com.yy.sdk.protocol.chatroom.random;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Asks for the tips shown in topic rooms (uri 1128329).
 */
public class GetTopicRoomTipsReq implements ProtocolMessage {
    public int seqId;
    public int index;

    @Override
    public int size() {
        // seqId and index take 4 bytes each.
        return 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        // index follows seqId, and unmarshall relies on that order.
        out.putInt(index);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            index = in.getInt();
        } catch (BufferUnderflowException e) {
            // Fields read before the shortfall keep their new values.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "GetTopicRoomTipsReq{"
                + "seqId=" + seqId
                + ", index=" + index
                + "}";
    }
}
