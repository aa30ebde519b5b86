package sg.bigo.sdk.network.keyexchange.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoMarshaller;

/**
 * Key exchange request of the backup UDP channel (uri 65559): client id, the client's RSA public
 * exponent and modulus, and the encrypted cookie binding them to the client.
 */
public class UdpExchangeKeyReq implements Marshallable {
    public int clientId;
    public byte[] exponent;
    public byte[] modulus;
    public byte[] cookie;

    /**
     * The empty constructor serves unmarshall, which fills every field.
     */
    public UdpExchangeKeyReq() {
    }

    /**
     * The arrays are kept as given, not copied, so later changes to them show in the marshalled
     * message.
     */
    public UdpExchangeKeyReq(int clientId, byte[] exponent, byte[] modulus, byte[] cookie) {
        this.clientId = clientId;
        this.exponent = exponent;
        this.modulus = modulus;
        this.cookie = cookie;
    }

    @Override
    public int size() {
        // 4 bytes of clientId, then exponent, modulus and cookie, each encoded. Marshall and
        // unmarshall must keep this order.
        return 4 + ProtoMarshaller.calcMarshallSize(exponent) + ProtoMarshaller.calcMarshallSize(modulus)
                + ProtoMarshaller.calcMarshallSize(cookie);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(clientId);
        ProtoMarshaller.marshall(out, exponent);
        ProtoMarshaller.marshall(out, modulus);
        ProtoMarshaller.marshall(out, cookie);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            clientId = in.getInt();
            exponent = ProtoMarshaller.unMarshallShortByteArray(in);
            modulus = ProtoMarshaller.unMarshallShortByteArray(in);
            cookie = ProtoMarshaller.unMarshallShortByteArray(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
