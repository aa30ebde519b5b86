package com.yy.sdk.protocol.chatroom;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Asks for the admins of a chat room (uri 266633).
 */
public class PCS_PullChatRoomAdminsReq implements ProtocolMessage {
    public int iconId;
    public int seqId;
    public long roomId;

    @Override
    public int size() {
        // 16 is iconId and seqId (4 each) plus roomId (8).
        return 16;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(iconId);
        out.putInt(seqId);
        // roomId comes last here, after two ints, unlike the mic requests that put it right after
        // seqId.
        out.putLong(roomId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            iconId = in.getInt();
            seqId = in.getInt();
            roomId = in.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_PullChatRoomAdminsReq{"
                + "iconId=" + iconId
                + ", seqId=" + seqId
                + ", roomId=" + roomId
                + "}";
    }
}
