/*
 * Encodes a fixed 23-byte request carrying ids, a flag, an address held in an int, a client type
 * byte and an app id; it is send-only.
 */
package sg.bigo.sdk.call.proto;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;

public class ReqInfoPacket implements sg.bigo.svcapi.proto.Marshallable {
    public int reqId;

    public int srcId;
    public int sid;
    public short flag;

    public int ip;
    /**
     * 客户端类型
     */
    public byte clientType;
    /**
     * 客户端应用Id
     */
    public int appId;

    public String toString() {
        String ret = "";
        ret += "mReqId:" + this.reqId;
        ret += " mSrcId:" + this.srcId;
        ret += " mSid:" + this.sid;
        ret += " mFlag:" + this.flag;
        // ip is rendered through DeviceInfoUtils.intToIp rather than printed as a raw number.
        ret += " mIp:" + sg.bigo.svcapi.util.DeviceInfoUtils.intToIp(ip);
        ret += " mClientType:" + this.clientType;
        ret += " mAppId:" + this.appId;
        return ret;
    }


    @Override
    public int size() {
        // 4+4+4+2+4+1+4 = 23, one term per field in marshall's order.
        return 4 + 4 + 4 + 2 + 4 + 1 + 4;
    }


    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.reqId);
        out.putInt(this.srcId);
        out.putInt(this.sid);
        out.putShort(this.flag);
        out.putInt(this.ip);
        // The one-byte clientType sits between ip and appId, so appId starts at offset 19.
        out.put(this.clientType);
        out.putInt(this.appId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }
}
