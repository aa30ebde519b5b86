package com.yy.sdk.protocol.chatroom.random;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The dynamic (scheduled topic) rooms (uri 1129097).
 */
public class GetDynamicRoomRes implements ProtocolMessage {
    public int seqId;
    public int resCode;
    /**
     * The list is initialised so it is never null unless reassigned.
     */
    public List<DynamicRoomInfo> rooms = new ArrayList<>();

    @Override
    public int size() {
        // seqId and resCode take 8 bytes, plus what ProtoCodec counts for the room list.
        return 8 + ProtoCodec.calcMarshallSize(rooms);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(resCode);
        ProtoCodec.marshall(out, rooms, DynamicRoomInfo.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            resCode = in.getInt();
            // Reads into the existing rooms list rather than assigning a new one.
            ProtoCodec.unMarshall(in, rooms, DynamicRoomInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "GetDynamicRoomRes{"
                + "seqId=" + seqId
                + ", resCode=" + resCode
                + ", rooms=" + rooms
                + "}";
    }
}
