package sg.bigo.drarimex.sdk.proto.call;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.IpInfo;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/**
 * 请求媒体频道服务器的信息
 */
public class MediaServerRequest implements Marshallable {

    public int reqId;
    public int srcId;
    public int sid;
    public int uid;
    public Vector<IpInfo> mediaProxies = new Vector<IpInfo>();
    public Vector<IpInfo> videoProxies = new Vector<IpInfo>();

    @Override
    public String toString() {
        String ret = "";

        // Masking with 0xFFFFFFFFL prints each id as unsigned, so ids above 2^31 do not print
        // negative.
        ret += "mReqId:" + (reqId & 0xFFFFFFFFL);
        ret += "mSrcId:" + (srcId & 0xFFFFFFFFL);
        ret += "mSid:" + (sid & 0xFFFFFFFFL);
        ret += "mUid:" + (uid & 0xFFFFFFFFL);
        ret += " mMediaProxyInfo size:" + mediaProxies.size();
        ret += " mVideoProxyInfo size:" + videoProxies.size() + "\n";
        for (IpInfo ip : mediaProxies) {
            ret += "[MS]" + ip.toString() + "\n";
        }
        for (IpInfo ip : videoProxies) {
            ret += "[VS]" + ip.toString() + "\n";
        }
        return ret;
    }

    @Override
    public int size() {
        // 16 bytes cover reqId, srcId, sid and uid; there is no cookie field in this request.
        int size = 16 + ProtoUtil.sizeOf(mediaProxies)
                + ProtoUtil.sizeOf(videoProxies);
        return size;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer in) {
        in.putInt(reqId);
        in.putInt(srcId);
        in.putInt(sid);
        in.putInt(uid);

        in = ProtoUtil.putList(in, mediaProxies, IpInfo.class);
        in = ProtoUtil.putList(in, videoProxies, IpInfo.class);
        return in;
    }

    @Override
    public void unmarshall(ByteBuffer out) throws InvalidProtocolData {
        try {
            reqId = out.getInt();
            srcId = out.getInt();
            sid = out.getInt();
            uid = out.getInt();
            // The proxy vectors are appended to, not cleared, before reading.
            ProtoUtil.getList(out, mediaProxies, IpInfo.class);
            ProtoUtil.getList(out, videoProxies, IpInfo.class);
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
