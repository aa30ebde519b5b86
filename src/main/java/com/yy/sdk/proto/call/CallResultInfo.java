/*
 * Carries the outcome of a call setup. It holds identifiers, an optional cookie, two timestamps
 * and two lists of media and video proxy addresses. marshall and unmarshall share one byte layout:
 * a short status, four ints, a short-prefixed cookie, two ints, then the two IpInfo collections.
 * ProtoCodec encodes those collections. size adds the fixed part, the cookie bytes and each
 * collection's ProtoCodec size, so a caller can allocate a buffer before marshalling.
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

public class CallResultInfo implements ProtocolMessage {
    public int sidTimestamp;
    public short resCode;
    public int reqId;
    public int srcId;
    public int uid;
    public int sid;
    public byte[] cookie;
    public int timestamp;
    /**
     * Both vectors are created in the constructor, so unmarshall and toString can use them without
     * allocating.
     */
    public Vector<IpInfo> mediaProxyInfo;
    public Vector<IpInfo> videoProxyInfo;

    public CallResultInfo() {
        this.mediaProxyInfo = new Vector();
        this.videoProxyInfo = new Vector();
    }

    @Override
    public String toString() {
        String s1 = new StringBuilder().append("mResCode:").append(this.resCode).toString();
        s1 = new StringBuilder().append(s1).append(" mReqid:").append(this.reqId).toString();
        // srcId and uid are printed as unsigned 32-bit values by widening to long and masking off
        // the sign extension.
        s1 = new StringBuilder().append(s1).append(" mSrcId:").append(((long) this.srcId) & 4294967295L).toString();
        s1 = new StringBuilder().append(s1).append(" mUid:").append(((long) this.uid) & 4294967295L).toString();
        s1 = new StringBuilder().append(s1).append(" mCookie.len:").append(this.cookie == null ? 0 : this.cookie.length).toString();
        s1 = new StringBuilder().append(s1).append(" mTimestamp:").append(this.timestamp).toString();
        s1 = new StringBuilder().append(s1).append(" mSidTimestamp:").append(this.sidTimestamp).toString();
        s1 = new StringBuilder().append(s1).append(" mMediaProxyInfo.len:").append(this.mediaProxyInfo == null ? 0 : this.mediaProxyInfo.size()).toString();
        // Each proxy entry's own toString is appended directly after the count, with no separator.
        Iterator it = this.mediaProxyInfo.iterator();
        while (it.hasNext()) {
            s1 = new StringBuilder().append(s1).append(((IpInfo) it.next()).toString()).toString();
        }
        s1 = new StringBuilder().append(s1).append("\n").toString();
        s1 = new StringBuilder().append(s1).append(" mVideoProxyInfo.len:").append(this.videoProxyInfo == null ? 0 : this.videoProxyInfo.size()).toString();
        it = this.videoProxyInfo.iterator();
        while (it.hasNext()) {
            s1 = new StringBuilder().append(s1).append(((IpInfo) it.next()).toString()).toString();
        }
        return s1;
    }

    @Override
    public int size() {
        // 28 is the fixed part: short resCode (2), four ints (16), the cookie length short (2),
        // timestamp and sidTimestamp (8). For example, a 5-byte cookie with two empty collections
        // gives 33 plus whatever calcCollectionSize returns for each empty vector.
        int i = 28 + (this.cookie != null ? this.cookie.length : 0);
        return (i + ProtoCodec.calcCollectionSize(this.mediaProxyInfo)) + ProtoCodec.calcCollectionSize(this.videoProxyInfo);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buf) {
        buf.putShort(this.resCode);
        buf.putInt(this.reqId);
        buf.putInt(this.srcId);
        // sid is written before uid. unmarshall reads them in the same order, and the two must
        // stay in step.
        buf.putInt(this.sid);
        buf.putInt(this.uid);
        // cookie is written as a short length followed by its bytes
        if (this.cookie == null || this.cookie.length == 0) {
            buf.putShort((short) 0);
        } else {
            buf.putShort((short) this.cookie.length);
            buf.put(this.cookie, 0, this.cookie.length);
        }
        // The two timestamps follow the cookie bytes. The cookie length prefix is what lets a
        // reader find where they start.
        buf.putInt(this.timestamp);
        buf.putInt(this.sidTimestamp);
        ByteBuffer bb = ProtoCodec.marshallCollection(buf, this.mediaProxyInfo, IpInfo.class);
        return ProtoCodec.marshallCollection(bb, this.videoProxyInfo, IpInfo.class);
    }

    @Override
    public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        try {
            this.resCode = buf.getShort();
            this.reqId = buf.getInt();
            this.srcId = buf.getInt();
            this.sid = buf.getInt();
            this.uid = buf.getInt();
            // The cookie length is a signed short. A negative value is rejected as malformed, and
            // zero decodes to a null cookie rather than an empty array.
            short cookieLength = buf.getShort();
            if (cookieLength < (short) 0) {
                throw new InvalidProtocolData(1);
            } else if (cookieLength > (short) 0) {
                this.cookie = new byte[cookieLength];
                // Reads exactly cookieLength bytes. A shorter buffer raises
                // BufferUnderflowException, which is rewrapped below.
                buf.get(this.cookie, 0, cookieLength);
            } else {
                this.cookie = null;
            }
            this.timestamp = buf.getInt();
            this.sidTimestamp = buf.getInt();
            // Fills the vectors created in the constructor, media list first, then video, in the
            // same order marshall writes them.
            ProtoCodec.unmarshallCollection(buf, this.mediaProxyInfo, IpInfo.class);
            ProtoCodec.unmarshallCollection(buf, this.videoProxyInfo, IpInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
