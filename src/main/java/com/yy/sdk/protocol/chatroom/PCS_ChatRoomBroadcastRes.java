package com.yy.sdk.protocol.chatroom;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The answer to a room broadcast (uri 4745).
 */
public class PCS_ChatRoomBroadcastRes implements ProtocolMessage {
    public int iconId;
    public int seqId;
    public long roomId;
    public int opRes;

    @Override
    public int size() {
        // 20 is iconId and seqId (4 each), roomId (8) and opRes (4).
        return 20;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(iconId);
        out.putInt(seqId);
        out.putLong(roomId);
        // opRes is a full int here, while the mic answers carry it as a single byte.
        out.putInt(opRes);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            iconId = in.getInt();
            seqId = in.getInt();
            roomId = in.getLong();
            opRes = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_ChatRoomBroadcastRes{"
                + "iconId=" + iconId
                + ", seqId=" + seqId
                + ", roomId=" + roomId
                + ", opRes=" + opRes
                + "}";
    }
}
