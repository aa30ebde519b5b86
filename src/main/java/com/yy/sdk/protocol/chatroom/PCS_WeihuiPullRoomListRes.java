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
 * A page of chat rooms, and whether it is the recommended list (uri 258185).
 */
public class PCS_WeihuiPullRoomListRes implements ProtocolMessage {
    public int seqId;
    public int resCode;
    public byte recommend;
    public List<RoomInfo> roomInfos = new ArrayList<>();

    /**
     * 4 (seqId) + 4 (resCode) + 1 (recommend) = 9 fixed bytes, plus roomInfos as ProtoCodec sizes
     * the list.
     */
    @Override
    public int size() {
        return 9 + ProtoCodec.calcMarshallSize(roomInfos);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(resCode);
        // recommend is a single byte between the two ints and the list. Widening it shifts where
        // the list starts.
        out.put(recommend);
        ProtoCodec.marshall(out, roomInfos, RoomInfo.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            resCode = in.getInt();
            recommend = in.get();
            // Decoded rooms go into the existing roomInfos list. An underflow inside any element
            // becomes InvalidProtocolData.
            ProtoCodec.unMarshall(in, roomInfos, RoomInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_WeihuiPullRoomListRes{"
                + "seqId=" + seqId
                + ", resCode=" + resCode
                + ", recommend=" + recommend
                + ", roomInfos=" + roomInfos
                + "}";
    }
}
