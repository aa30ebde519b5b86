/*
 * Represents a reply carrying media and video proxy addresses: a short result code, four ints, a
 * length-prefixed cookie, two timestamps, then two IpInfo lists. The lists go through
 * ProtoUtil.putList and getList, and size() adds ProtoUtil.sizeOf of each list to the fixed part,
 * so all three methods must agree when the layout changes.
 */
package sg.bigo.drarimex.sdk.proto.call;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.IpInfo;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/**
 * 请求媒体频道服务器信息请求的返回
 */
public class MediaServerResponse implements Marshallable {

    public short resCode;
    public int reqId;
    public int srcId;
    public int sid;
    public int uid;
    /**
     * Null and an empty array both go on the wire as a zero length, and a zero length is read back
     * as null.
     */
    public byte[] cookie;
    public int timestamp;
    public int sidTimestamp;
    /**
     * unmarshall hands these existing vectors to ProtoUtil.getList instead of assigning new ones.
     */
    public Vector<IpInfo> mediaProxyInfo = new Vector<IpInfo>();
    public Vector<IpInfo> videoProxyInfo = new Vector<IpInfo>();

    @Override
    public String toString() {
        String ret = "";

        ret += "mResCode:" + resCode;
        ret += " mReqid:" + reqId;
        ret += " mSrcId:" + (srcId & 0x00000000FFFFFFFFL);
        ret += " mUid:" + (uid & 0x00000000FFFFFFFFL);
        ret += " mCookie.len:" + (cookie == null ? 0 : cookie.length) + "";
        ret += " mTimestamp:" + timestamp;
        ret += " mSidTimestamp:" + sidTimestamp;
        ret += " mMediaProxyInfo.len:"
                + (mediaProxyInfo == null ? 0 : mediaProxyInfo.size());
        for (IpInfo mp : mediaProxyInfo) {
            ret += mp.toString();
        }
        ret += "\n";
        ret += " mVideoProxyInfo.len:"
                + (videoProxyInfo == null ? 0 : videoProxyInfo.size());
        for (IpInfo vp : videoProxyInfo) {
            ret += vp.toString();
        }
        return ret;
    }

    @Override
    public int size() {
        // Fixed part: 2 (resCode) + 16 (four ints) + 2 (cookie length) + 8 (two timestamps) = 28
        // bytes, before the cookie bytes and the two lists.
        int csize = 2 + 4 + 4 + 4 + 4 + 2 + 4 + 4;
        if (cookie != null) {
            csize += cookie.length;
        }
        int size = csize + ProtoUtil.sizeOf(mediaProxyInfo)
                + ProtoUtil.sizeOf(videoProxyInfo);
        return size;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer in) {
        in.putShort(resCode);
        in.putInt(reqId);
        in.putInt(srcId);
        in.putInt(sid);
        in.putInt(uid);
        if (cookie != null && cookie.length != 0) {
            // The length is written as a 2-byte short, matching the getShort read in unmarshall.
            short videoCookieSize = (short) cookie.length;
            in.putShort(videoCookieSize);
            in.put(cookie, 0, cookie.length);
        } else {
            in.putShort((short) 0);
        }
        in.putInt(timestamp);
        in.putInt(sidTimestamp);
        in = ProtoUtil.putList(in, mediaProxyInfo, IpInfo.class);
        in = ProtoUtil.putList(in, videoProxyInfo, IpInfo.class);
        return in;
    }

    @Override
    public void unmarshall(ByteBuffer out) throws InvalidProtocolData {
        try {
            resCode = out.getShort();
            reqId = out.getInt();
            srcId = out.getInt();
            sid = out.getInt();
            uid = out.getInt();
            short videoCookieSize = out.getShort();
            // A negative length cannot describe a cookie, so decoding stops with
            // InvalidProtocolData.
            if (videoCookieSize < 0) {
                throw new InvalidProtocolData(1);
            } else if (videoCookieSize > 0) {
                cookie = new byte[videoCookieSize];
                out.get(cookie, 0, videoCookieSize);
            } else
                cookie = null;
            timestamp = out.getInt();
            sidTimestamp = out.getInt();
            // The lists are read in the order they are written, media before video.
            ProtoUtil.getList(out, mediaProxyInfo, IpInfo.class);
            ProtoUtil.getList(out, videoProxyInfo, IpInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
