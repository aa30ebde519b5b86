/*
 * Send-only request that wraps an opaque byte payload together with a sequence id and a status;
 * unmarshall throws UnsupportedOperationException.
 */
package sg.bigo.sdk.call.proto;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoMarshaller;

public class CallPayloadRequest implements Marshallable {
    public static int uri = 1025053;

    public byte[] payload;
    public int seqId;
    public int status;

    @Override
    public int size() {
        // The constant 8 covers the two ints, seqId and status, written after the payload.
        return ProtoMarshaller.calcMarshallSize(payload)
                + 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        ProtoMarshaller.marshall(out, payload);
        out.putInt(seqId);
        out.putInt(status);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }
}
