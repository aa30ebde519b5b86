package sg.bigo.sdk.network.keyexchange.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoMarshaller;

/**
 * A packet inside the UDP channel before encryption: request id, uri and body.
 */
public class UdpRouter implements Marshallable {
    public int requestId;
    public int uri;
    public byte[] payload;

    @Override
    public int size() {
        // requestId and uri make 8 bytes, then the encoded payload. Unmarshall reads them in this
        // order.
        return 4 + 4 + ProtoMarshaller.calcMarshallSize(payload);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(requestId);
        out.putInt(uri);
        ProtoMarshaller.marshall(out, payload);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            requestId = in.getInt();
            uri = in.getInt();
            payload = ProtoMarshaller.unMarshallShortByteArray(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "UdpRouter[" + "requestId=" + (requestId & 0xFFFFFFFFL) + "," + "uri=" + uri + "," + "payload.len=" + (payload == null ? 0 : payload.length) + "]";
    }
}
