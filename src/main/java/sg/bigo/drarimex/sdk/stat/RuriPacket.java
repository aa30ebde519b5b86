/*
 * Wraps a payload with an int ruri and a sequence id for sending. marshall writes ruri, then
 * seqId, then the payload through ProtoMarshaller.putBytes, and size must agree with that order.
 * Decoding is not supported.
 */
package sg.bigo.drarimex.sdk.stat;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoMarshaller;

public class RuriPacket implements Marshallable {
    public static int uriTypeA = 515784;
    public static int uriTypeB = 456;
    public static int uriTypeC = 1224;
    public static int uriTypeD = 1480;

    /**
     * These fields are package-private, so only code in this package can set them before
     * marshalling.
     */
    int ruri;
    int seqId;
    byte[] payload;

    @Override
    public int size() {
        // 8 bytes for ruri and seqId, plus whatever ProtoMarshaller.calcMarshallSize reports for the
        // length-prefixed payload.
        return 4 + 4 + ProtoMarshaller.calcMarshallSize(payload);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(ruri);
        out.putInt(seqId);
        ProtoMarshaller.putBytes(out, payload);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("ruri(");
        b.append(ruri);
        b.append(")");
        b.append("seqId(");
        b.append(seqId);
        b.append(")");
        b.append("payload size(");
        // A null payload is shown as size 0 instead of throwing.
        b.append(payload == null ? 0 : payload.length);
        b.append(")");
        return b.toString();
    }
}
