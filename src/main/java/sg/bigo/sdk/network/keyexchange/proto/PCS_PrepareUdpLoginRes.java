package sg.bigo.sdk.network.keyexchange.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoMarshaller;

/**
 * Answer to the UDP request (uri 3095): the request id to put in UDP packets and the server half
 * of the key.
 */
public class PCS_PrepareUdpLoginRes implements Marshallable {
    public int requestId;
    public byte[] key;

    @Override
    public int size() {
        // 4 bytes of requestId come ahead of the encoded key, and unmarshall reads in that order.
        return 4 + ProtoMarshaller.calcMarshallSize(key);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(requestId);
        ProtoMarshaller.marshall(out, key);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            requestId = in.getInt();
            key = ProtoMarshaller.unMarshallShortByteArray(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // requestId prints unsigned. The key shows by length only.
        return "PCS_PrepareUdpLoginRes[" + "requestId=" + (requestId & 0xFFFFFFFFL) + "," + "key.len=" + (key == null ? 0 : key.length) + "]";
    }
}
