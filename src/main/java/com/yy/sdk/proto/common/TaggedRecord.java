/*
 * Encodes and decodes reqId, stamp, count, a string tag, a short and a byte, in the same fixed
 * order in both directions.
 */
package com.yy.sdk.proto.common;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class TaggedRecord implements ProtocolMessage {
    public byte flag;
    public int reqId;
    public short shortValue;
    public long stamp;
    public String tag;
    public int count;

    @Override
    public int size() {
        // 19 = 4 (reqId) + 8 (stamp) + 4 (count) + 2 (shortValue) + 1 (flag); the tag's encoded
        // length is added on top.
        return 19 + ProtoCodec.calcMarshallSize(this.tag);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.reqId);
        out.putLong(this.stamp);
        out.putInt(this.count);
        ProtoCodec.marshall(out, this.tag);
        // shortValue and flag follow the variable-length tag, so their offsets shift with the
        // tag's encoded length.
        out.putShort(this.shortValue);
        out.put(this.flag);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.reqId = in.getInt();
            this.stamp = in.getLong();
            this.count = in.getInt();
            this.tag = ProtoCodec.unMarshallShortString(in);
            this.shortValue = in.getShort();
            this.flag = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

}
