package sg.bigo.drarimex.sdk.proto.call;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.IpInfo;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/**
 * 重新请求媒体频道服务器的返回 (uri 5832): reqId, the requester's uid, the media source id, the
 * pip uid, then the media and video proxy lists.
 */
public class RegetMediaServerRes implements Marshallable {

    public int reqId;
    public int fromUid;
    public int srcId;
    public int pipUid;
    public Vector<IpInfo> mediaProxyInfo = new Vector<IpInfo>();
    public Vector<IpInfo> videoProxyInfo = new Vector<IpInfo>();

    @Override
    public String toString() {
        String ret = "";

        // Masking with 0xFFFFFFFFL prints each id as unsigned, so ids above 2^31 do not print
        // negative.
        ret += "mReqId:" + (reqId & 0xFFFFFFFFL);
        ret += "mFromUid:" + (fromUid & 0xFFFFFFFFL);
        ret += "mSrcId:" + (srcId & 0xFFFFFFFFL);
        ret += "mPipUid:" + (pipUid & 0xFFFFFFFFL);
        ret += " mMediaProxyInfo size:" + mediaProxyInfo.size();
        ret += " mVideoProxyInfo size:" + videoProxyInfo.size() + "\n";
        for (IpInfo ip : mediaProxyInfo) {
            ret += "[MS]" + ip.toString() + "\n";
        }
        for (IpInfo ip : videoProxyInfo) {
            ret += "[VS]" + ip.toString() + "\n";
        }
        return ret;
    }

    @Override
    public int size() {
        // 16 bytes cover reqId, fromUid, srcId and pipUid; there is no cookie field here.
        int size = 16 + ProtoUtil.sizeOf(mediaProxyInfo)
                + ProtoUtil.sizeOf(videoProxyInfo);
        return size;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer in) {
        in.putInt(reqId);
        in.putInt(fromUid);
        in.putInt(srcId);
        in.putInt(pipUid);

        in = ProtoUtil.putList(in, mediaProxyInfo, IpInfo.class);
        in = ProtoUtil.putList(in, videoProxyInfo, IpInfo.class);
        return in;
    }

    @Override
    public void unmarshall(ByteBuffer out) throws InvalidProtocolData {
        try {
            reqId = out.getInt();
            fromUid = out.getInt();
            srcId = out.getInt();
            pipUid = out.getInt();
            // The proxy vectors are appended to, not cleared, before reading.
            ProtoUtil.getList(out, mediaProxyInfo, IpInfo.class);
            ProtoUtil.getList(out, videoProxyInfo, IpInfo.class);
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
