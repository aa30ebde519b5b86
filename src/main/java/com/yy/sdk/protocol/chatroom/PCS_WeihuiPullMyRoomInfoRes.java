package com.yy.sdk.protocol.chatroom;

import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The room the user owns (uri 261257).
 */
public class PCS_WeihuiPullMyRoomInfoRes implements ProtocolMessage {
    public int seqId;
    public int resCode;
    /**
     * This starts as an empty RoomInfo, so size, marshall and unmarshall have an object to work on
     * before any decode.
     */
    public RoomInfo roomInfo = new RoomInfo();

    @Override
    public int size() {
        // 4 (seqId) + 4 (resCode) = 8 bytes, plus whatever roomInfo reports for itself.
        return 8 + roomInfo.size();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(resCode);
        roomInfo.marshall(out);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            resCode = in.getInt();
            // This decodes into the existing roomInfo. A BufferUnderflowException raised inside it
            // is turned into InvalidProtocolData by the catch below.
            roomInfo.unmarshall(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_WeihuiPullMyRoomInfoRes{"
                + "seqId=" + seqId
                + ", resCode=" + resCode
                + ", roomInfo=" + roomInfo
                + "}";
    }
}
