package com.yy.sdk.protocol.offline;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * The user's offline messages, grouped by kind (uri 1716).
 */
public class OfflineMsgResponse implements ProtocolMessage {
    /**
     * Keyed by kind. Created here because unmarshall passes this map to the codec to fill.
     */
    public Map<Integer, OfflineMsgGroup> groups = new HashMap<>();

    @Override
    public int size() {
        return ProtoCodec.calcMarshallSize(groups);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        ProtoCodec.marshall(out, groups, OfflineMsgGroup.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // An underflow inside any group is reported as InvalidProtocolData.
            ProtoCodec.unMarshall(in, groups, Integer.class, OfflineMsgGroup.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "OfflineMsgResponse{"
                + "groups=" + groups
                + "}";
    }
}
