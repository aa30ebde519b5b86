/*
 * Decodes a proxy-info reply: a result code and ids, a length-prefixed cookie, two timestamps,
 * then media and video proxy address lists. It is receive-only, so size and marshall throw. Any
 * short read becomes InvalidProtocolData.
 */
package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.IpInfo;
import sg.bigo.svcapi.proto.ProtoMarshaller;

public class ProxyInfoResponse implements sg.bigo.svcapi.proto.Marshallable {
    public short resCode;
    public int reqId;
    public int srcId;
    public int sessionId;
    public int uid;
    /**
     * Null when the wire length was 0, so readers must check before using it.
     */
    public byte[] cookie;
    public int timestamp;
    public int sidTimestamp;
    /**
     * Both lists are initialised non-null because toString iterates them without a null check and
     * unmarshall fills them in place.
     */
    public Vector<IpInfo> mediaProxyInfos = new Vector<IpInfo>();
    public Vector<IpInfo> videoProxyInfos = new Vector<IpInfo>();

    @Override
    public String toString() {
        String ret = "";
        ret += "mResCode:" + resCode;
        ret += " mReqid:" + reqId;
        ret += " mSrcId:" + (srcId & 0xffffffffL);
        ret += " mUid:" + (uid & 0xffffffffL);
        ret += " mCookie.len:" + (cookie == null ? 0 : cookie.length);
        ret += " mTimestamp:" + timestamp;
        ret += " mSidTimestamp:" + sidTimestamp;
        ret += " mMediaProxyInfo.len:" + (mediaProxyInfos == null ? 0 : mediaProxyInfos.size());
        for (IpInfo nfo : mediaProxyInfos) {
            ret += nfo.toString();
        }
        ret += "\n";
        ret += " mVideoProxyInfo.len:" + (videoProxyInfos == null ? 0 : videoProxyInfos.size());
        for (IpInfo nfo : videoProxyInfos) {
            ret += nfo.toString();
        }
        return ret;
    }

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.resCode = in.getShort();
            this.reqId = in.getInt();
            this.srcId = in.getInt();
            this.sessionId = in.getInt();
            this.uid = in.getInt();
            // The cookie length is a signed 16-bit value, so a prefix above 0x7FFF reads negative
            // and is rejected; the largest accepted cookie is 32767 bytes.
            short length = in.getShort();
            if (length < 0) {
                throw new InvalidProtocolData("cookieLen < 0");
            } else if (length > 0) {
                this.cookie = new byte[length];
                // If fewer than length bytes remain, get throws BufferUnderflowException, which
                // becomes InvalidProtocolData below.
                in.get(this.cookie, 0, length);
            } else {
                this.cookie = null;
            }
            this.timestamp = in.getInt();
            this.sidTimestamp = in.getInt();
            // Media proxies precede video proxies on the wire.
            ProtoMarshaller.unmarshall(in, mediaProxyInfos, IpInfo.class);
            ProtoMarshaller.unmarshall(in, videoProxyInfos, IpInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
