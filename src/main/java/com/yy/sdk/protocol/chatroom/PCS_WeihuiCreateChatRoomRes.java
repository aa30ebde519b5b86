package com.yy.sdk.protocol.chatroom;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The answer to creating a chat room: its id and session (uri 256649).
 */
public class PCS_WeihuiCreateChatRoomRes implements ProtocolMessage {
    public int seqId;
    public int resCode;
    public long roomId;
    public int sid;

    /**
     * 4 (seqId) + 4 (resCode) + 8 (roomId) + 4 (sid) = 20 bytes.
     */
    @Override
    public int size() {
        return 20;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(resCode);
        out.putLong(roomId);
        out.putInt(sid);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // Fields are read in the written order. A buffer under 20 bytes ends in
            // InvalidProtocolData, with earlier fields already overwritten.
            seqId = in.getInt();
            resCode = in.getInt();
            roomId = in.getLong();
            sid = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_WeihuiCreateChatRoomRes{"
                + "seqId=" + seqId
                + ", resCode=" + resCode
                + ", roomId=" + roomId
                + ", sid=" + sid
                + "}";
    }
}
