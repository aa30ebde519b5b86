/*
 * A nested element rather than a top-level message: a name string encoded by ProtoCodec, then an
 * int and a short. unmarshall reads them back in the same order.
 */
package com.yy.sdk.protocol.relationship;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;

import java.nio.ByteBuffer;

public class NameIntShortPacket implements Marshallable {
    public int intValue;
    public short shortValue;
    public String name;

    @Override
    public int size() {
        // A fixed 4 + 2 = 6 bytes for the int and short, plus the length ProtoCodec reports for
        // the string. This must agree with what marshall writes.
        return 6 + ProtoCodec.calcMarshallSize(this.name);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        ProtoCodec.marshall(out, this.name);
        out.putInt(this.intValue);
        out.putShort(this.shortValue);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        this.name = ProtoCodec.unmarshallString(in);
        this.intValue = in.getInt();
        this.shortValue = in.getShort();
    }
}
