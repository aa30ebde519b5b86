/*
 * Encodes a search request: type as an int, the input string, seqId as an int, eduLevel as a byte,
 * then the extra string. Both strings are written by ProtoCodec. It is send-only.
 */
package com.yy.sdk.protocol.relationship;

import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

public class SearchInputPacket implements ProtocolMessage {
    public int type;
    public String input;
    public int seqId;
    public byte eduLevel;
    public String extra;

    @Override
    public int size() {
        // The fixed part is 4 + 4 + 1 = 9 bytes for type, seqId and eduLevel. The two strings add
        // their ProtoCodec-computed lengths.
        return 9 + ProtoCodec.calcMarshallSize(this.input) + ProtoCodec.calcMarshallSize(this.extra);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.type);
        ProtoCodec.marshall(out, this.input);
        out.putInt(this.seqId);
        out.put(this.eduLevel);
        ProtoCodec.marshall(out, this.extra);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return "type:" + this.type + ", input:" + this.input + ", seqId:" + this.seqId + ", eduLevel:" + this.eduLevel + ", extra:" + this.extra;
    }
}
