package sg.bigo.sdk.network.keyexchange.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoMarshaller;

/**
 * An encrypted backup UDP packet (uri 66071): client id, uri and the encrypted UdpRouterCommon.
 */
public class EncryptUdpRouterCommon implements Marshallable {
    public int clientId;
    public int uri;
    public byte[] payload;

    @Override
    public int size() {
        // clientId and uri make 8 plain bytes ahead of the encoded payload. Unmarshall reads them
        // in this order.
        return 4 + 4 + ProtoMarshaller.calcMarshallSize(payload);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(clientId);
        out.putInt(uri);
        ProtoMarshaller.marshall(out, payload);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            clientId = in.getInt();
            uri = in.getInt();
            payload = ProtoMarshaller.unMarshallShortByteArray(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "EncryptUdpRouterCommon[" + "clientId=" + (clientId & 0xFFFFFFFFL) + "," + "uri=" + uri + "," + "payload.len=" + (payload == null ? 0 : payload.length) + "]";
    }
}
