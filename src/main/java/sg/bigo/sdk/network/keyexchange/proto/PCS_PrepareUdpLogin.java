package sg.bigo.sdk.network.keyexchange.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoMarshaller;

/**
 * Asks, over TCP (uri 2839), to open the UDP channel; key is the client half of its XTEA key.
 */
public class PCS_PrepareUdpLogin implements Marshallable {
    public byte[] key;

    @Override
    public int size() {
        // The message is just the encoded key, so its size is the key's encoded size.
        return ProtoMarshaller.calcMarshallSize(key);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        ProtoMarshaller.marshall(out, key);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            key = ProtoMarshaller.unMarshallShortByteArray(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // Only the key length is logged; the key bytes are not.
        return "PCS_PrepareUdpLogin[" + "key.len=" + (key == null ? 0 : key.length) + "]";
    }
}
