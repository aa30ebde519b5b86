/*
 * Media server assignment made of a source id, a uid, a timestamp, a cookie byte array, and two
 * IpInfo lists for media and video proxies. It is both Marshallable and Parcelable, and the Parcel
 * form reuses the binary encoding. writeToParcel marshals into an array of exactly size() bytes
 * and writes its length and contents; readFromParcel reads that length, fills an array and
 * unmarshals it. Parcel round-trips therefore depend on size, marshall and unmarshall staying in
 * step.
 */
package sg.bigo.sdk.call.proto;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.IpInfo;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoMarshaller;

public class PYYMediaServerInfo implements Parcelable, Marshallable {
	/**
	 * Android uses this to rebuild instances from a Parcel through the package-private Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<PYYMediaServerInfo> CREATOR = new MediaServerInfoCreator();
	
	public int mSrcId;
	public int mPipUid;
	public int mTimestamp;
	public byte[] mCookie;
	public List<IpInfo> mMediaProxyInfo = new ArrayList<IpInfo>();
	public List<IpInfo> mVideoProxyInfo = new ArrayList<IpInfo>();
	
	public PYYMediaServerInfo() {
	}
	
	/**
	 * MediaServerInfoCreator calls this constructor to rebuild an instance from a Parcel.
	 */
	PYYMediaServerInfo(Parcel in) {
		readFromParcel(in);
	}
	
	@Override
	public String toString() {
		StringBuilder str = new StringBuilder();
		
		str.append("mSrcId:" + mSrcId);
		str.append(" mPipUid:" + mPipUid);
		str.append(" mTimestamp:" + mTimestamp);
		str.append(" mCookie.len:" + (mCookie == null?0:mCookie.length));
		if (mCookie != null && mCookie.length > 0) {
			str.append(" mCookie:" + mCookie.toString());
		}
		str.append(" mMediaProxyInfo.len:" + ((mMediaProxyInfo==null)?0:mMediaProxyInfo.size()) + " ");
		if (mMediaProxyInfo != null) {
			for (IpInfo iter : mMediaProxyInfo) {
				str.append(iter.toString());
			}
			str.append("\n");
		}
		
		str.append(" mVideoProxyInfo.len:" + ((mVideoProxyInfo==null)?0:mVideoProxyInfo.size()));
		if (mVideoProxyInfo != null) {
			for (IpInfo iter : mVideoProxyInfo) {
				str.append(iter.toString());
			}
			str.append("\n");
		}
		
		return str.toString();
	}

	@Override
	public int size() {
		// Three ints make 12 bytes, and the cookie and both lists add their
		// ProtoMarshaller-encoded sizes. marshall must write exactly this many bytes, because
		// writeToParcel sizes its array from this value.
		return 3 * 4 + ProtoMarshaller.sizeOf(mCookie) + ProtoMarshaller.sizeOf(mMediaProxyInfo) + ProtoMarshaller.sizeOf(mVideoProxyInfo);
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(mSrcId);
		out.putInt(mPipUid);
		out.putInt(mTimestamp);
		ProtoMarshaller.putBytes(out, mCookie);
		// putList returns the buffer to keep writing into, so the result is reassigned before the
		// second list is written.
		out = ProtoMarshaller.putList(out, mMediaProxyInfo, IpInfo.class);
		return ProtoMarshaller.putList(out, mVideoProxyInfo, IpInfo.class);
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			mSrcId = in.getInt();
			mPipUid = in.getInt();
			mTimestamp = in.getInt();
			mCookie = ProtoMarshaller.getBytes(in);
			// The lists are appended to, not cleared; an instance built from a Parcel starts with
			// empty lists.
			ProtoMarshaller.getList(in, mMediaProxyInfo, IpInfo.class);
			ProtoMarshaller.getList(in, mVideoProxyInfo, IpInfo.class);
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
		// The array is sized by size(), so marshall writing more than that would throw
		// BufferOverflowException from the wrapped buffer.
		byte[] data = new byte[size()];
		marshall(ByteBuffer.wrap(data));
		// readByteArray fills an array the reader allocates, so readFromParcel must read this
		// length first; the two methods must keep this order.
		dest.writeInt(data.length);
		dest.writeByteArray(data);
	}

	public void readFromParcel(Parcel in) {
		int dataLen = in.readInt();
		byte[] data = new byte[dataLen];
		in.readByteArray(data);
		try {
			unmarshall(ByteBuffer.wrap(data));
		} catch (InvalidProtocolData e) {
			// Bad data is only logged, and the object keeps whatever fields were decoded before
			// the failure.
			e.printStackTrace();
		}	
	}
}
