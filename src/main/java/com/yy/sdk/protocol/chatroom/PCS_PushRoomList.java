package com.yy.sdk.protocol.chatroom;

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
 * Pushed room list changes (uri 263305): user counts of rooms added (room id to count) and room ids
 * removed since a version.
 */
public class PCS_PushRoomList implements ProtocolMessage {
    public int version;
    public byte flag;
    public Map<Long, Integer> addRooms = new HashMap<>();
    public List<Long> delRooms = new ArrayList<>();

    @Override
    public int size() {
        // 5 is the 4-byte version plus the flag byte; the added-room map and the removed-room list
        // add their encoded sizes.
        return 5
                + ProtoCodec.calcMarshallSize(addRooms)
                + ProtoCodec.calcMarshallSize(delRooms);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(version);
        out.put(flag);
        ProtoCodec.marshall(out, addRooms, Integer.class);
        // The map is written before the list, and unmarshall reads them in the same order.
        ProtoCodec.marshall(out, delRooms, Long.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            version = in.getInt();
            flag = in.get();
            // Map keys decode as Long room ids and values as Integer user counts; marshall passes
            // only the value class.
            ProtoCodec.unMarshall(in, addRooms, Long.class, Integer.class);
            ProtoCodec.unMarshall(in, delRooms, Long.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_PushRoomList{"
                + "version=" + version
                + ", flag=" + flag
                + ", addRooms=" + addRooms
                + ", delRooms=" + delRooms
                + "}";
    }
}
