package com.yy.sdk.protocol.chatroom;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Changes attributes of a chat room, keyed by attribute number (uri 256905).
 */
public class PCS_WeihuiUpdateRoomAttrReq implements ProtocolMessage {
    public int uid;
    public int seqId;
    public long roomId;
    /**
     * Starts empty, so callers can put attributes straight in. Keys are attribute numbers sent as
     * shorts.
     */
    public Map<Short, String> attrs = new HashMap<>();

    @Override
    public int size() {
        // The fixed head is 16 bytes (uid 4, seqId 4, roomId 8), followed by the encoded map.
        return 16 + ProtoCodec.calcMarshallSize(attrs);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        out.putLong(roomId);
        // Writing passes only the value class.
        ProtoCodec.marshall(out, attrs, String.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            seqId = in.getInt();
            roomId = in.getLong();
            // Reading also needs the key class, because each key is rebuilt as a Short.
            ProtoCodec.unMarshall(in, attrs, Short.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_WeihuiUpdateRoomAttrReq{"
                + "uid=" + (uid & 0xFFFFFFFFL)
                + ", seqId=" + seqId
                + ", roomId=" + roomId
                + ", attrs=" + attrs
                + "}";
    }
}
