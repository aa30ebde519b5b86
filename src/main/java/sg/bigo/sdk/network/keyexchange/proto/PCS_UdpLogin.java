package sg.bigo.sdk.network.keyexchange.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoMarshaller;

/**
 * Binds the UDP channel to the login (uri 4119).
 */
public class PCS_UdpLogin implements Marshallable {
    public int uid;
    public byte[] cookie;
    public String deviceId;
    public String name;

    @Override
    public int size() {
        // 4 bytes of uid plus the encoded cookie, deviceId and name. This is the same layout as
        // PCS_UdpL2Login.
        return 4 + ProtoMarshaller.calcMarshallSize(cookie) + ProtoMarshaller.calcMarshallSize(deviceId) + ProtoMarshaller.calcMarshallSize(name);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // deviceId precedes name here, the reverse of PCS_PrepareLoginLinkd. Unmarshall reads in
        // the same order.
        out.putInt(uid);
        ProtoMarshaller.marshall(out, cookie);
        ProtoMarshaller.marshall(out, deviceId);
        ProtoMarshaller.marshall(out, name);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            cookie = ProtoMarshaller.unMarshallShortByteArray(in);
            deviceId = ProtoMarshaller.unMarshallShortString(in);
            name = ProtoMarshaller.unMarshallShortString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_UdpLogin[" + "uid=" + (uid & 0xFFFFFFFFL) + "," + "cookie.len=" + (cookie == null ? 0 : cookie.length) + "," + "deviceId=" + deviceId + "," + "name=" + name + "]";
    }
}
