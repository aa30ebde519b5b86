package com.yy.sdk.protocol.chatroom;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The answer to kicking users (uri 260745).
 */
public class PCS_WeihuiRoomKickUserRes implements ProtocolMessage {
    public int seqId;
    public long roomId;
    public byte opRes;

    @Override
    public int size() {
        // seqId 4 + roomId 8 + opRes 1 = 13 bytes.
        return 13;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        // The 8-byte roomId sits between the int and the byte. marshall and unmarshall must keep
        // this order, or the byte lands in the wrong place.
        out.putLong(roomId);
        out.put(opRes);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            roomId = in.getLong();
            opRes = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_WeihuiRoomKickUserRes{"
                + "seqId=" + seqId
                + ", roomId=" + roomId
                + ", opRes=" + opRes
                + "}";
    }
}
