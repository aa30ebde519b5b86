/*
 * Encodes kind, seq and text; decoding reads the same three fields and then, if at least four
 * bytes remain, an optional trailing int into extra.
 */
package com.yy.sdk.proto.common;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class StringRecord implements ProtocolMessage {
    public int extra;
    public int kind;
    public int seq;
    public String text;

    @Override
    public int size() {
        // extra is left out here and in marshall, so the size is 8 plus the text, and a decoded
        // extra is never written back out.
        return 8 + ProtoCodec.calcMarshallSize(this.text);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.kind);
        out.putInt(this.seq);
        ProtoCodec.marshall(out, this.text);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.kind = in.getInt();
            this.seq = in.getInt();
            this.text = ProtoCodec.unMarshallShortString(in);
            // The trailing field is optional and read only when present.
            if (in.remaining() >= 4) {
                this.extra = in.getInt();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

}
