package com.yy.sdk.protocol.chatroom;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of special rooms (uri 264329).
 */
public class PCS_WeihuiPullSpecialRoomsRes implements ProtocolMessage {
    public int seqId;
    public byte opRes;
    public int roomType;
    public List<SpecialRoomInfo> rooms = new ArrayList<>();

    @Override
    public int size() {
        // The fixed head is 9 bytes (seqId 4, opRes 1, roomType 4); the encoded room list adds its
        // own length after it.
        return 9 + ProtoCodec.calcMarshallSize(rooms);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.put(opRes);
        out.putInt(roomType);
        ProtoCodec.marshall(out, rooms, SpecialRoomInfo.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // A truncated buffer surfaces as InvalidProtocolData, and fields read before the cut keep
        // their new values.
        try {
            seqId = in.getInt();
            opRes = in.get();
            roomType = in.getInt();
            // The list is read last, after the 9-byte head, in the same order marshall writes it.
            ProtoCodec.unMarshall(in, rooms, SpecialRoomInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_WeihuiPullSpecialRoomsRes{"
                + "seqId=" + seqId
                + ", opRes=" + opRes
                + ", roomType=" + roomType
                + ", rooms=" + rooms
                + "}";
    }
}
