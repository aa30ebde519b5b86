package sg.bigo.sdk.network.keyexchange.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoMarshaller;

/**
 * A packet inside the backup UDP channel before encryption.
 */
public class UdpRouterCommon implements Marshallable {
    public int udpVersion;
    public int uri;
    public int packetSeq;
    public byte[] payload;

    @Override
    public int size() {
        // Three ints (12 bytes), then the encoded payload. The order is udpVersion, uri,
        // packetSeq.
        return 4 + 4 + 4 + ProtoMarshaller.calcMarshallSize(payload);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(udpVersion);
        out.putInt(uri);
        out.putInt(packetSeq);
        ProtoMarshaller.marshall(out, payload);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            udpVersion = in.getInt();
            uri = in.getInt();
            packetSeq = in.getInt();
            payload = ProtoMarshaller.unMarshallShortByteArray(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "UdpRouterCommon[" + "udpVersion=" + udpVersion + "," + "uri=" + uri + "," + "packetSeq=" + packetSeq + "," + "payload.len=" + (payload == null ? 0 : payload.length) + "]";
    }
}
