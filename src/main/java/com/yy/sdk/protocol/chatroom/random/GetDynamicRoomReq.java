package com.yy.sdk.protocol.chatroom.random;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Asks for the dynamic (scheduled topic) rooms (uri 1128841).
 */
public class GetDynamicRoomReq implements ProtocolMessage {
    public int seqId;
    public int uid;

    @Override
    public int size() {
        // seqId and uid take 4 bytes each.
        return 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // seqId goes before uid here, the reverse of GetUserRandomRoomTopicReq. Each message fixes
        // its own order.
        out.putInt(seqId);
        out.putInt(uid);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            uid = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // uid is printed unsigned, so -1 shows as 4294967295.
        return "GetDynamicRoomReq{"
                + "seqId=" + seqId
                + ", uid=" + (uid & 0xFFFFFFFFL)
                + "}";
    }
}
