/*
 * Carries the proxy servers assigned to a call. It holds four identifying ints followed by a media
 * proxy list and a video proxy list. Both lists are encoded by ProtoCodec as IpInfo collections,
 * and marshall and unmarshall share the same order. size sums the 16 fixed bytes with each
 * collection's encoded size, for callers that allocate before marshalling.
 */
package com.yy.sdk.proto.call;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.IpInfo;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.Vector;

public class ProxyServerList implements ProtocolMessage {
    /**
     * Created empty in the constructor and filled in place by unmarshall.
     */
    public Vector<IpInfo> mediaProxyInfo;
    public int reqId;
    public int sid;
    public int srcId;
    public int uid;
    public Vector<IpInfo> videoProxyInfo;

    public ProxyServerList() {
        this.mediaProxyInfo = new Vector();
        this.videoProxyInfo = new Vector();
    }

    @Override
    public String toString() {
        // All four ids are printed as unsigned by masking the widened long. The labels after the
        // first are appended with no separating space.
        String s1 = new StringBuilder().append("mReqId:").append(((long) this.reqId) & 4294967295L).toString();
        s1 = new StringBuilder().append(s1).append("mSrcId:").append(((long) this.srcId) & 4294967295L).toString();
        s1 = new StringBuilder().append(s1).append("mSid:").append(((long) this.sid) & 4294967295L).toString();
        s1 = new StringBuilder().append(s1).append("mUid:").append(((long) this.uid) & 4294967295L).toString();
        s1 = new StringBuilder().append(s1).append(" mMediaProxyInfo size:").append(this.mediaProxyInfo.size()).toString();
        s1 = new StringBuilder().append(s1).append(" mVideoProxyInfo size:").append(this.videoProxyInfo.size()).append("\n").toString();
        // Each entry goes on its own line, tagged [MS] for media proxies and [VS] for video
        // proxies.
        Iterator it = this.mediaProxyInfo.iterator();
        while (it.hasNext()) {
            s1 = new StringBuilder().append(s1).append("[MS]").append(((IpInfo) it.next()).toString()).append("\n").toString();
        }
        it = this.videoProxyInfo.iterator();
        while (it.hasNext()) {
            s1 = new StringBuilder().append(s1).append("[VS]").append(((IpInfo) it.next()).toString()).append("\n").toString();
        }
        return s1;
    }

    @Override
    public int size() {
        // 16 bytes for reqId, srcId, sid and uid, plus the ProtoCodec size of each collection.
        return (16 + ProtoCodec.calcCollectionSize(this.mediaProxyInfo)) + ProtoCodec.calcCollectionSize(this.videoProxyInfo);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buf) {
        buf = buf.putInt(this.reqId);
        buf = buf.putInt(this.srcId);
        buf = buf.putInt(this.sid);
        buf = buf.putInt(this.uid);
        // The media list is written before the video list, and unmarshall reads them in that same
        // order.
        buf = ProtoCodec.marshallCollection(buf, this.mediaProxyInfo, IpInfo.class);
        return ProtoCodec.marshallCollection(buf, this.videoProxyInfo, IpInfo.class);
    }

    @Override
    public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        try {
            this.reqId = buf.getInt();
            this.srcId = buf.getInt();
            this.sid = buf.getInt();
            this.uid = buf.getInt();
            // Any underflow inside the collection decoding surfaces here and is rewrapped as
            // InvalidProtocolData.
            ProtoCodec.unmarshallCollection(buf, this.mediaProxyInfo, IpInfo.class);
            ProtoCodec.unmarshallCollection(buf, this.videoProxyInfo, IpInfo.class);
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
