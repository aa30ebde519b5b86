/*
 * Message holding an app id, a sequence id, flags and a map from long keys to integer values.
 * marshall and unmarshall both use the order appId, seqId, flags, map, and a short buffer during
 * decoding is rethrown as InvalidProtocolData.
 */
package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

public class LongIntMapInfo implements ProtocolMessage {
    public int appId;
    public HashMap<Long, Integer> counts = new HashMap();
    public int flags;
    public int seqId;

    public LongIntMapInfo() {
    }

    public int size() {
        // 12 is the three 4-byte ints; the map adds whatever ProtoCodec.mapSize reports.
        return (12 + ProtoCodec.mapSize(this.counts)) + 0;
    }

    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.seqId);
        out.putInt(this.flags);
        ProtoCodec.marshallMap(out, this.counts, Integer.class);
        return out;
    }

    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.appId = in.getInt();
            this.seqId = in.getInt();
            this.flags = in.getInt();
            // Keys are decoded as Long and values as Integer, matching the declared map types.
            ProtoCodec.unmarshallMap(in, this.counts, Long.class, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData((Throwable) e);
        }
    }
}
