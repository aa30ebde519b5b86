/*
 * Encode-only wrapper that writes an opaque byte payload through ProtoCodec, then appId and seqId.
 */
package com.yy.sdk.proto.billing;

import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

public class BytesPacket implements ProtocolMessage {

    static public int typeId = 1025053;
    public byte[] payload;
    public int appId;
    public int seqId;

    public BytesPacket() {
    }

    @Override
    public int size() {
        // The 8 covers the two ints written after the payload; the payload's own share comes from
        // ProtoCodec.calcMarshallSize.
        return ProtoCodec.calcMarshallSize(payload) + 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        ProtoCodec.marshall(out, payload);
        out.putInt(appId);
        out.putInt(seqId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }
}
