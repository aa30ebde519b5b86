/*
 * A fixed-width record of three ints, written and read in the order seqNo, flags, result, so both
 * ends must agree on that order.
 */
package sg.bigo.drarimex.sdk.protocol.container;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class IntTriple implements Marshallable {
    public int seqNo;
    public int flags;
    public int result;
    
    @Override
    public int size() {
        // Three 4-byte ints give a constant 12 bytes, which is exactly what marshall writes.
        return 3 * 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqNo);
        out.putInt(flags);
        out.putInt(result);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.seqNo = in.getInt();
            this.flags = in.getInt();
            this.result = in.getInt();
        } catch (BufferUnderflowException e) {
            // Running out of bytes partway through is reported as InvalidProtocolData, and any
            // fields read before the failure keep their new values.
            throw new InvalidProtocolData(e);
        }
    }

}
