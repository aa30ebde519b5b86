/*
 * Holds the media server details for a call: source id, a second uid, a timestamp, an optional
 * cookie, and media and video proxy address lists. It can be sent both over the binary protocol
 * and across Android Parcels. The Parcel path reuses the binary one. writeToParcel marshalls into
 * a byte array sized by size() and writes its length and bytes. readFromParcel reads them back and
 * unmarshalls. The CREATOR builds instances through the Parcel constructor.
 */
package com.yy.sdk.proto.call;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.IpInfo;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.Vector;

public class PYYMediaServerInfo implements Parcelable, Marshallable {
    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<PYYMediaServerInfo> CREATOR = new PYYMediaServerInfoCreator();
    public byte[] mCookie;
    public Vector<IpInfo> mMediaProxyInfo;
    public int mPipUid;
    public int mSrcId;
    public int mTimestamp;
    public Vector<IpInfo> mVideoProxyInfo;

    public PYYMediaServerInfo() {
        this.mMediaProxyInfo = new Vector();
        this.mVideoProxyInfo = new Vector();
    }

    /**
     * The vectors must exist before readFromParcel runs, because unmarshall passes them to
     * ProtoCodec to be filled.
     */
    PYYMediaServerInfo(Parcel in) {
        this.mMediaProxyInfo = new Vector();
        this.mVideoProxyInfo = new Vector();
        readFromParcel(in);
    }

    @Override
    public String toString() {
        String s1 = new StringBuilder().append("mSrcId:").append(this.mSrcId).toString();
        s1 = new StringBuilder().append(s1).append(" mPipUid:").append(this.mPipUid).toString();
        s1 = new StringBuilder().append(s1).append(" mTimestamp:").append(this.mTimestamp).toString();
        s1 = new StringBuilder().append(s1).append(" mCookie.len:").append(this.mCookie == null ? 0 : this.mCookie.length).toString();
        // Adds the cookie only when it is non-null and non-empty. Appending the array uses its
        // default object string, not its byte contents.
        if (!(this.mCookie == null || this.mCookie.length <= 0 || this.mCookie == null)) {
            s1 = new StringBuilder().append(s1).append(" mCookie:").append(this.mCookie.toString()).toString();
        }
        s1 = new StringBuilder().append(s1).append(" mMediaProxyInfo.len:").append(this.mMediaProxyInfo == null ? 0 : this.mMediaProxyInfo.size()).toString();
        s1 = new StringBuilder().append(s1).append(" ").toString();
        if (this.mMediaProxyInfo != null) {
            Iterator it = this.mMediaProxyInfo.iterator();
            while (it.hasNext()) {
                s1 = new StringBuilder().append(s1).append(((IpInfo) it.next()).toString()).toString();
            }
            s1 = new StringBuilder().append(s1).append("\n").toString();
        }
        s1 = new StringBuilder().append(s1).append(" mVideoProxyInfo.len:").append(this.mVideoProxyInfo == null ? 0 : this.mVideoProxyInfo.size()).toString();
        if (this.mVideoProxyInfo != null) {
            Iterator it2 = this.mVideoProxyInfo.iterator();
            while (it2.hasNext()) {
                s1 = new StringBuilder().append(s1).append(((IpInfo) it2.next()).toString()).toString();
            }
            return new StringBuilder().append(s1).append("\n").toString();
        }
        return s1;
    }

    @Override
    public int size() {
        // 12 covers the three ints. The cookie and both collections add the sizes ProtoCodec
        // computes for them, so this total must match what marshall writes.
        return ((12 + ProtoCodec.calcByteArraySize(this.mCookie)) + ProtoCodec.calcCollectionSize(this.mMediaProxyInfo)) + ProtoCodec.calcCollectionSize(this.mVideoProxyInfo);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buf) {
        buf.putInt(this.mSrcId);
        buf.putInt(this.mPipUid);
        buf.putInt(this.mTimestamp);
        // The cookie goes through ProtoCodec's byte-array encoding, unlike CallResultInfo, which
        // writes its cookie length by hand.
        ProtoCodec.marshallByteArray(buf, this.mCookie);
        ByteBuffer bb = ProtoCodec.marshallCollection(buf, this.mMediaProxyInfo, IpInfo.class);
        return ProtoCodec.marshallCollection(bb, this.mVideoProxyInfo, IpInfo.class);
    }

    @Override
    public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        try {
            this.mSrcId = buf.getInt();
            this.mPipUid = buf.getInt();
            this.mTimestamp = buf.getInt();
            // The cookie is decoded with ProtoCodec.unmarshallByteArray, the counterpart of the
            // marshallByteArray call used when writing.
            this.mCookie = ProtoCodec.unmarshallByteArray(buf);
            ProtoCodec.unmarshallCollection(buf, this.mMediaProxyInfo, IpInfo.class);
            ProtoCodec.unmarshallCollection(buf, this.mVideoProxyInfo, IpInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The array is sized from size(), so if size() undercounts, marshall overflows the wrapped
        // buffer.
        byte[] bytes = new byte[size()];
        marshall(ByteBuffer.wrap(bytes));
        // The length is written first so readFromParcel can allocate an array of the right size
        // before reading the bytes.
        dest.writeInt(bytes.length);
        dest.writeByteArray(bytes);
    }

    public void readFromParcel(Parcel src) {
        // Reads in the same order writeToParcel wrote: the int length first, then the byte array
        // of exactly that length.
        byte[] bytes = new byte[src.readInt()];
        src.readByteArray(bytes);
        try {
            unmarshall(ByteBuffer.wrap(bytes));
        } catch (InvalidProtocolData e) {
            // A decoding failure is only printed. The object keeps whatever fields were set before
            // the failure, and the vectors may be partly filled.
            e.printStackTrace();
        }
    }
}
