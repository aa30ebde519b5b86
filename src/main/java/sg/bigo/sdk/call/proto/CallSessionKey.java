/*
 * Decodes a 12-byte session key holding the source uid, target uid and session id, in that order.
 * It is receive-only, since size and marshall throw UnsupportedOperationException.
 */
package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public class CallSessionKey implements Marshallable {


    public int srcUid;
    public int tarUid;
    public int sid; //session id
    

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            srcUid = in.getInt();
            tarUid = in.getInt();
            sid = in.getInt();
        } catch (BufferUnderflowException bue) {
            // Input shorter than 12 bytes causes the underflow, which is surfaced here as
            // InvalidProtocolData.
            throw new InvalidProtocolData(bue);
        }
    }

    @Override
    public String toString() {
        String s = "";
        // Masking with 0xFFFFFFFFL renders each id unsigned, so negative ints show as large
        // positive values.
        s += "srcUid(" + (srcUid & 0xFFFFFFFFL) + ") ";
        s += "tarUid(" + (tarUid & 0xFFFFFFFFL) + ") ";
        s += "sid(" + (sid & 0xFFFFFFFFL) + ") ";
        return s;
    }
}
