/*
 * Holds a fixed 23-byte call header and converts it to and from a ByteBuffer. marshall and
 * unmarshall walk the seven fields in the same order, so the two methods and packetSize must
 * change together. The writer needs a buffer with at least size() bytes remaining, and a buffer
 * that runs short on read ends as InvalidProtocolData.
 */
package sg.bigo.drarimex.sdk.proto.call;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.util.NetworkUtil;

public class CallHeader implements Marshallable {
    public int seqId;
    public int uid;
    public int sid;
    public short flag;
    public int clientIp;
    public byte clientType;
    public int appId;

    @Override
    public String toString() {
        String ret = "";
        ret += "mSeqId:" + seqId;
        ret += " mUid:" + uid;
        ret += " mSid:" + sid;
        ret += " mFlag:" + flag;
        // clientIp is shown through NetworkUtil.intToIp rather than as a raw int.
        ret += " mClientIp:" + NetworkUtil.intToIp(clientIp);
        ret += " mClientType:" + clientType;
        ret += " mAppId:" + appId;
        return ret;
    }

    /**
     * 4+4+4+2+4+1+4 = 23 bytes, one term per field in marshall order; add a term here whenever a
     * field joins the wire layout.
     */
    static final int packetSize = 4 + 4 + 4 + 2 + 4 + 1 + 4;

    @Override
    public int size() {
        return packetSize;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer in) {
        in.putInt(seqId);
        in.putInt(uid);
        in.putInt(sid);
        in.putShort(flag);
        in.putInt(clientIp);
        in.put(clientType);
        in.putInt(appId);
        return in;
    }

    @Override
    public void unmarshall(ByteBuffer out) throws InvalidProtocolData {
        try {
            seqId = out.getInt();
            uid = out.getInt();
            sid = out.getInt();
            flag = out.getShort();
            clientIp = out.getInt();
            clientType = out.get();
            appId = out.getInt();
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }

}
