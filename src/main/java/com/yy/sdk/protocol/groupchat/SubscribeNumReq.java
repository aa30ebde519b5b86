package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Subscribes to the member count of a chat room's group (uri 264585).
 */
public class SubscribeNumReq implements ProtocolMessage {
    public int uid;
    public int seqId;
    public long roomId;

    @Override
    public int size() {
        // 16 = uid 4 + seqId 4 + roomId 8.
        return 16;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // uid goes before seqId on the wire. Both are ints, so swapping them would decode without
        // any error.
        out.putInt(uid);
        out.putInt(seqId);
        out.putLong(roomId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            seqId = in.getInt();
            roomId = in.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // Only uid is masked to print unsigned.
        return "SubscribeNumReq{"
                + "uid=" + (uid & 0xFFFFFFFFL)
                + ", seqId=" + seqId
                + ", roomId=" + roomId
                + "}";
    }
}
