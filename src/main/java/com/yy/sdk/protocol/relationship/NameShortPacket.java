/*
 * Nested element holding a ProtoCodec-encoded string followed by a short. marshall and unmarshall
 * use the same order, so values round-trip.
 */
package com.yy.sdk.protocol.relationship;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;

import java.nio.ByteBuffer;

public class NameShortPacket implements Marshallable {
    public String name;
    public short value;

    @Override
    public int size() {
        // 2 bytes for the short, plus the encoded length of the string as computed by ProtoCodec.
        return 2 + ProtoCodec.calcMarshallSize(this.name);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        ProtoCodec.marshall(out, this.name);
        out.putShort(this.value);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        this.name = ProtoCodec.unmarshallString(in);
        this.value = in.getShort();
    }
}
