package sg.bigo.sdk.network.keyexchange.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoMarshaller;

/**
 * Answer to the backup UDP key exchange (uri 65815): the RSA-encrypted XTEA key and the channel
 * version.
 */
public class UdpExchangeKeyRes implements Marshallable {
    public byte[] encryptedKey;
    public int udpVersion;

    @Override
    public int size() {
        // The encoded key comes first and the 4-byte udpVersion last. This is unlike the messages
        // here that open with an int.
        return ProtoMarshaller.calcMarshallSize(encryptedKey) + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        ProtoMarshaller.marshall(out, encryptedKey);
        out.putInt(udpVersion);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            encryptedKey = ProtoMarshaller.unMarshallShortByteArray(in);
            udpVersion = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "UdpExchangeKeyRes[" + "encryptedKey.len=" + (encryptedKey == null ? 0 : encryptedKey.length) + "," + "udpVersion=" + udpVersion + "]";
    }
}
