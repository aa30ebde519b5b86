package sg.bigo.sdk.network.keyexchange.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoMarshaller;

/**
 * First step of the linkd login over TCP (uri 512279): who logs in, with its cookie, device and
 * network.
 */
public class PCS_PrepareLoginLinkd implements Marshallable {
    public int uid;
    public byte[] cookie;
    public int appId;
    public String name;
    public String deviceId;
    public int netType;
    public byte loginFlag;
    public int clientType;
    public int clientVersion;
    public int reserved;
    public int deviceType;

    @Override
    public int size() {
        // 29 fixed bytes (seven ints and the loginFlag byte) plus the encoded cookie, name and
        // deviceId. Update this whenever marshall gains or loses a field.
        return 4 + ProtoMarshaller.calcMarshallSize(cookie) + 4 + ProtoMarshaller.calcMarshallSize(name) + ProtoMarshaller.calcMarshallSize(deviceId) + 4 + 1 + 4 + 4 + 4 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // This order is the wire layout, and unmarshall reads in the same order. Reordering one
        // side breaks the other.
        out.putInt(uid);
        ProtoMarshaller.marshall(out, cookie);
        out.putInt(appId);
        ProtoMarshaller.marshall(out, name);
        ProtoMarshaller.marshall(out, deviceId);
        out.putInt(netType);
        out.put(loginFlag);
        out.putInt(clientType);
        out.putInt(clientVersion);
        out.putInt(reserved);
        out.putInt(deviceType);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            cookie = ProtoMarshaller.unMarshallShortByteArray(in);
            appId = in.getInt();
            name = ProtoMarshaller.unMarshallShortString(in);
            deviceId = ProtoMarshaller.unMarshallShortString(in);
            netType = in.getInt();
            loginFlag = in.get();
            clientType = in.getInt();
            clientVersion = in.getInt();
            reserved = in.getInt();
            deviceType = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // uid prints unsigned, so -1 shows as 4294967295. Only the cookie's length is logged.
        return "PCS_PrepareLoginLinkd[" + "uid=" + (uid & 0xFFFFFFFFL) + "," + "cookie.len=" + (cookie == null ? 0 : cookie.length) + "," + "appId=" + appId + "," + "name=" + name + "," + "deviceId=" + deviceId + "," + "netType=" + netType + "," + "loginFlag=" + loginFlag + "," + "clientType=" + clientType + "," + "clientVersion=" + clientVersion + "," + "reserved=" + reserved + "," + "deviceType=" + deviceType + "]";
    }
}
