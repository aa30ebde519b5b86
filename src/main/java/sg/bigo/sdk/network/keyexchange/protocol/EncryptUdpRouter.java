package sg.bigo.sdk.network.keyexchange.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoMarshaller;

/**
 * An encrypted UDP packet (uri 3351): client id and the XTEA-encrypted UdpRouter.
 */
public class EncryptUdpRouter implements Marshallable {
    public int clientId;
    public byte[] payload;

    @Override
    public int size() {
        // The 4-byte clientId travels outside the encrypted payload, ahead of it. Only the payload
        // is the encrypted UdpRouter.
        return 4 + ProtoMarshaller.calcMarshallSize(payload);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(clientId);
        ProtoMarshaller.marshall(out, payload);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            clientId = in.getInt();
            payload = ProtoMarshaller.unMarshallShortByteArray(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "EncryptUdpRouter[" + "clientId=" + (clientId & 0xFFFFFFFFL) + "," + "payload.len=" + (payload == null ? 0 : payload.length) + "]";
    }
}
