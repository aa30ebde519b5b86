package sg.bigo.drarimex.sdk.proto.call;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.util.NetworkUtil;

public class CallHeader implements Marshallable {
    public int reqId;
    public int srcId;
    public int sid;
    public short flag;
    public int ip;
    public byte clientType;
    public int appId;

    @Override
    public String toString() {
        String ret = "";
        ret += "mReqId:" + reqId;
        ret += " mSrcId:" + srcId;
        ret += " mSid:" + sid;
        ret += " mFlag:" + flag;
        ret += " mIp:" + NetworkUtil.intToIp(ip);
        ret += " mClientType:" + clientType;
        ret += " mAppId:" + appId;
        return ret;
    }

    /**
     * 23 bytes: three ints, a short flag, an int ip, one clientType byte and an int appId.
     */
    static final int packetSize = 4 + 4 + 4 + 2 + 4 + 1 + 4;

    @Override
    public int size() {
        return packetSize;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer in) {
        in.putInt(reqId);
        in.putInt(srcId);
        in.putInt(sid);
        in.putShort(flag);
        in.putInt(ip);
        // clientType takes one byte, so the int appId after it starts at offset 19, not on a
        // 4-byte boundary.
        in.put(clientType);
        in.putInt(appId);
        return in;
    }

    @Override
    public void unmarshall(ByteBuffer out) throws InvalidProtocolData {
        try {
            reqId = out.getInt();
            srcId = out.getInt();
            sid = out.getInt();
            flag = out.getShort();
            ip = out.getInt();
            // The byte is signed, so type values above 127 read back as negative.
            clientType = out.get();
            appId = out.getInt();
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }

}
