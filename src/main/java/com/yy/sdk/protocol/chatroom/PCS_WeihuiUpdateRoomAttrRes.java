package com.yy.sdk.protocol.chatroom;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The answer to changing room attributes (uri 257161).
 */
public class PCS_WeihuiUpdateRoomAttrRes implements ProtocolMessage {
    public int seqId;
    public long roomId;
    public byte resCode;

    @Override
    public int size() {
        // seqId 4 + roomId 8 + resCode 1 = 13 bytes.
        return 13;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putLong(roomId);
        // resCode is a single byte here, unlike the 4-byte resCode of PCS_WeihuiRoomInviteUserRes.
        out.put(resCode);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            roomId = in.getLong();
            resCode = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_WeihuiUpdateRoomAttrRes{"
                + "seqId=" + seqId
                + ", roomId=" + roomId
                + ", resCode=" + resCode
                + "}";
    }
}
