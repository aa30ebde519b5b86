package com.yy.sdk.protocol.chatroom.random;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A page of topic rooms and extra values by key (uri 1129609).
 */
public class GetTopicRoomRes implements ProtocolMessage {
    public int seqId;
    public int resCode;
    public List<TopicRoomInfo> rooms = new ArrayList<>();
    /**
     * Integer keys and String values. Both types are named again in unmarshall.
     */
    public Map<Integer, String> extras = new HashMap<>();

    @Override
    public int size() {
        // 8 bytes of ints, then the room list, then the extras map, in that wire order.
        return 8 + ProtoCodec.calcMarshallSize(rooms) + ProtoCodec.calcMarshallSize(extras);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(resCode);
        ProtoCodec.marshall(out, rooms, TopicRoomInfo.class);
        // This call names only the value class, while unmarshall names both key and value classes.
        // Both calls must describe the same map.
        ProtoCodec.marshall(out, extras, String.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            resCode = in.getInt();
            ProtoCodec.unMarshall(in, rooms, TopicRoomInfo.class);
            // Read after rooms. If reading rooms fails, extras keeps its earlier contents.
            ProtoCodec.unMarshall(in, extras, Integer.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "GetTopicRoomRes{"
                + "seqId=" + seqId
                + ", resCode=" + resCode
                + ", rooms=" + rooms
                + ", extras=" + extras
                + "}";
    }
}
