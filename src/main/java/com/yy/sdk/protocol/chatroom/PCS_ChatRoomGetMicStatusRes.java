package com.yy.sdk.protocol.chatroom;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * The mic seats of a chat room, by seat number (uri 2049155).
 */
public class PCS_ChatRoomGetMicStatusRes implements ProtocolMessage {
    public int seqId;
    public long roomId;
    public byte opRes;
    public Map<Short, MicUserStatus> micUsers = new HashMap<>();

    @Override
    public int size() {
        // 13 is seqId 4, roomId 8 and the opRes byte, then the seat map, where each seat value is
        // the 6-byte MicUserStatus.
        return 13 + ProtoCodec.calcMarshallSize(micUsers);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putLong(roomId);
        out.put(opRes);
        ProtoCodec.marshall(out, micUsers, MicUserStatus.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            roomId = in.getLong();
            opRes = in.get();
            // Keys decode as Short seat numbers and values as MicUserStatus, into the map the
            // field holds.
            ProtoCodec.unMarshall(in, micUsers, Short.class, MicUserStatus.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_ChatRoomGetMicStatusRes{"
                + "seqId=" + seqId
                + ", roomId=" + roomId
                + ", opRes=" + opRes
                + ", micUsers=" + micUsers
                + "}";
    }
}
