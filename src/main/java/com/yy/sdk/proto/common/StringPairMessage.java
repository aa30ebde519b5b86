/*
 * Encodes and decodes two ints, kind and seq, followed by two strings, first and second, in the
 * same order in both directions.
 */
package com.yy.sdk.proto.common;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class StringPairMessage implements ProtocolMessage {
    public String first;
    public int kind;
    public String second;
    public int seq;

    @Override
    public int size() {
        // 8 bytes for kind and seq, plus the encoded size of each string as ProtoCodec computes
        // it.
        return 8 + ProtoCodec.calcMarshallSize(this.first) + ProtoCodec.calcMarshallSize(this.second);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.kind);
        out.putInt(this.seq);
        ProtoCodec.marshall(out, this.first);
        ProtoCodec.marshall(out, this.second);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.kind = in.getInt();
            this.seq = in.getInt();
            // Strings are written with ProtoCodec.marshall and read with unMarshallShortString, so
            // the two must agree on the length-prefix format.
            this.first = ProtoCodec.unMarshallShortString(in);
            this.second = ProtoCodec.unMarshallShortString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

}
