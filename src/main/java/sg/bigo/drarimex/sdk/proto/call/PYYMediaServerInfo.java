/*
 * Holds media and video proxy addresses and moves them both over the wire, as a Marshallable, and
 * across Android processes, as a Parcelable. Parcelling reuses the wire format: writeToParcel
 * marshals into a byte array of size() bytes and writes its length and contents, and
 * readFromParcel reads them back and unmarshals, so the two paths share one layout.
 */
package sg.bigo.drarimex.sdk.proto.call;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.IpInfo;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/**
 * PYY的媒体服务器信息
 */
public class PYYMediaServerInfo implements Parcelable, Marshallable {
    public int mSrcId;
    public int mPipUid;
    public int mTimestamp;
    public byte[] mCookie;
    public Vector<IpInfo> mMediaProxyInfo = new Vector<IpInfo>(); // 音频服务器地址的vector
    public Vector<IpInfo> mVideoProxyInfo = new Vector<IpInfo>(); // 视频服务器地址的vector

    public PYYMediaServerInfo() {
    }

    /**
     * Package-private so that PYYMediaServerInfoCreator can build instances from a Parcel.
     */
    PYYMediaServerInfo(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public String toString() {
        String ret = "";

        ret += "mSrcId:" + mSrcId;
        ret += " mPipUid:" + mPipUid;
        ret += " mTimestamp:" + mTimestamp;
        ret += " mCookie.len:" + (mCookie == null ? 0 : mCookie.length);
        // Arrays do not override toString, so this prints the array's type and identity hash
        // rather than its bytes.
        if (mCookie != null && mCookie.length > 0)
            ret += " mCookie:" + mCookie.toString();
        ret += " mMediaProxyInfo.len:"
                + (mMediaProxyInfo == null ? 0 : mMediaProxyInfo.size()) + " ";
        if (mMediaProxyInfo != null) {
            for (IpInfo mp : mMediaProxyInfo) {
                ret += mp.toString();
            }
            ret += "\n";
        }
        ret += " mVideoProxyInfo.len:"
                + (mVideoProxyInfo == null ? 0 : mVideoProxyInfo.size());

        if (mVideoProxyInfo != null) {
            for (IpInfo vp : mVideoProxyInfo) {
                ret += vp.toString();
            }
            ret += "\n";
        }

        return ret;
    }

    @Override
    public int size() {
        // 12 bytes cover the three ints; the cookie and the two lists add whatever
        // ProtoUtil.sizeOf reports, which must match what putBytes and putList write.
        return 12 + ProtoUtil.sizeOf(mCookie)
                + ProtoUtil.sizeOf(mMediaProxyInfo)
                + ProtoUtil.sizeOf(mVideoProxyInfo);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer in) {

        in.putInt(mSrcId);
        in.putInt(mPipUid);
        in.putInt(mTimestamp);
        ProtoUtil.putBytes(in, mCookie);
        in = ProtoUtil.putList(in, mMediaProxyInfo, IpInfo.class);
        in = ProtoUtil.putList(in, mVideoProxyInfo, IpInfo.class);

        return in;
    }

    @Override
    public void unmarshall(ByteBuffer out) throws InvalidProtocolData {
        try {
            mSrcId = out.getInt();
            mPipUid = out.getInt();
            mTimestamp = out.getInt();
            mCookie = ProtoUtil.getBytes(out);
            ProtoUtil.getList(out, mMediaProxyInfo, IpInfo.class);
            ProtoUtil.getList(out, mVideoProxyInfo, IpInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The array is sized exactly by size(), so marshall must not write more than size()
        // reports, or the wrapped buffer overflows.
        byte[] data = new byte[size()];
        marshall(ByteBuffer.wrap(data));

        // The length goes first so readFromParcel can allocate a matching array before reading the
        // bytes.
        out.writeInt(data.length);
        out.writeByteArray(data);
    }

    public void readFromParcel(Parcel in) {
        byte[] data = new byte[in.readInt()];
        in.readByteArray(data);

        try {
            unmarshall(ByteBuffer.wrap(data));
        } catch (InvalidProtocolData e) {
            e.printStackTrace();
        }
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<PYYMediaServerInfo> CREATOR = new PYYMediaServerInfoCreator();

}
