/*
 * Carries two 32-bit ids as an 8-byte packet, written and read in the same order, srcId then
 * dstId.
 */
package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;

public class PairIdPacket implements sg.bigo.svcapi.proto.Marshallable{
    public int srcId;
    public int dstId;

    @Override
    public int size() {
        return 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.srcId);
        out.putInt(this.dstId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.srcId = in.getInt();
            this.dstId = in.getInt();
        } catch (BufferUnderflowException e) {
            // The stack trace is printed before the underflow is rethrown as InvalidProtocolData,
            // so callers still see the failure.
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
