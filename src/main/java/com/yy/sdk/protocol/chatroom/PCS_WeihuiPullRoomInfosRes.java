package com.yy.sdk.protocol.chatroom;

import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The details of the asked rooms (uri 259209).
 */
public class PCS_WeihuiPullRoomInfosRes implements ProtocolMessage {
    public int seqId;
    public int opRes;
    public List<RoomInfo> roomInfos = new ArrayList<>();

    /**
     * 4 (seqId) + 4 (opRes) = 8 bytes, plus roomInfos as ProtoCodec sizes the list.
     */
    @Override
    public int size() {
        return 8 + ProtoCodec.calcMarshallSize(roomInfos);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(opRes);
        // RoomInfo.class picks the element codec and must match the class passed to unMarshall.
        ProtoCodec.marshall(out, roomInfos, RoomInfo.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            opRes = in.getInt();
            // Decoded rooms go into the existing roomInfos list. An underflow inside any element
            // becomes InvalidProtocolData.
            ProtoCodec.unMarshall(in, roomInfos, RoomInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_WeihuiPullRoomInfosRes{"
                + "seqId=" + seqId
                + ", opRes=" + opRes
                + ", roomInfos=" + roomInfos
                + "}";
    }
}
