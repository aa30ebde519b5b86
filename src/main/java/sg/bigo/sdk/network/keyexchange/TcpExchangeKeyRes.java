package sg.bigo.sdk.network.keyexchange;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoMarshaller;

/**
 * Answer to the TCP key exchange (uri 5380): the RC4 key encrypted with the client's RSA key.
 */
public class TcpExchangeKeyRes implements Marshallable {
    public byte[] encryptedKey;

    @Override
    public int size() {
        return ProtoMarshaller.calcMarshallSize(encryptedKey);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        return ProtoMarshaller.marshall(out, encryptedKey);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // The key stays encrypted here; it is decrypted with the client's RSA private key.
        encryptedKey = ProtoMarshaller.unMarshallShortByteArray(in);
    }
}
