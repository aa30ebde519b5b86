package com.yy.sdk.protocol.chatroom;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Changed attributes of a chat room, keyed by attribute number (pushed as uri 77705).
 */
public class PRoomAttrUpdateNotify implements ProtocolMessage {
    public long roomId;
    public Map<Short, String> roomAttr = new HashMap<>();

    @Override
    public int size() {
        // roomId takes 8 bytes; the encoded attribute map follows.
        return 8 + ProtoCodec.calcMarshallSize(roomAttr);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(roomId);
        // Writing passes only the value class.
        ProtoCodec.marshall(out, roomAttr, String.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            roomId = in.getLong();
            // Reading also gives Short.class, so keys come back as attribute numbers of type
            // Short.
            ProtoCodec.unMarshall(in, roomAttr, Short.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PRoomAttrUpdateNotify{"
                + "roomId=" + roomId
                + ", roomAttr=" + roomAttr
                + "}";
    }
}
