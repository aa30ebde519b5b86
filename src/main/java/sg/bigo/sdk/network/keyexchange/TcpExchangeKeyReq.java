package sg.bigo.sdk.network.keyexchange;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoMarshaller;

/**
 * Key exchange request of a TCP connection (uri 4356): the client's RSA public exponent and
 * modulus, with which the server encrypts the RC4 key it answers.
 */
public class TcpExchangeKeyReq implements Marshallable {
    public byte[] exponent;
    public byte[] modulus;

    public TcpExchangeKeyReq() {
    }

    public TcpExchangeKeyReq(byte[] exponent, byte[] modulus) {
        this.exponent = exponent;
        this.modulus = modulus;
    }

    @Override
    public int size() {
        return ProtoMarshaller.calcMarshallSize(exponent) + ProtoMarshaller.calcMarshallSize(modulus);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // Exponent first, then modulus; unmarshall reads them in the same order, so both must
        // change together.
        ProtoMarshaller.marshall(out, exponent);
        ProtoMarshaller.marshall(out, modulus);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Each array is read with its length prefix, in the order marshall wrote them.
        exponent = ProtoMarshaller.unMarshallShortByteArray(in);
        modulus = ProtoMarshaller.unMarshallShortByteArray(in);
    }
}
