package com.yy.sdk.protocol.chatroom;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * The owner information of the customer service room (pushed as uri 79241).
 */
public class PWeihuiServiceRoomOwnerInfoNotify implements ProtocolMessage {
    public long roomId;
    /**
     * Starts empty, keyed by a short information number.
     */
    public Map<Short, String> ownerInfo = new HashMap<>();

    @Override
    public int size() {
        // roomId takes 8 bytes; the encoded map follows.
        return 8 + ProtoCodec.calcMarshallSize(ownerInfo);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(roomId);
        // Writing passes only the value class.
        ProtoCodec.marshall(out, ownerInfo, String.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            roomId = in.getLong();
            // Reading also gives Short.class, so keys come back as Short.
            ProtoCodec.unMarshall(in, ownerInfo, Short.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PWeihuiServiceRoomOwnerInfoNotify{"
                + "roomId=" + roomId
                + ", ownerInfo=" + ownerInfo
                + "}";
    }
}
