/*
 * User location record made of uid, longitude, latitude, areaCode, distance and lastPingTime ints
 * plus a string attribute map. unmarshall() decodes it from the binary protocol, and it moves
 * between Android components through a Parcel. The Parcel constructor and writeToParcel() must
 * list fields in the same order, with the attribute count written before the key/value strings.
 * size() and marshall() throw, so this type is never encoded to the protocol.
 */
package sg.bigo.drarimex.sdk.protocol.userinfo;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class UserCoordinateAndLastPing implements Marshallable, Parcelable {
	public int uid;
	public int longitude;
	public int latitude;
	public int areaCode;
	public int distance;
	public int lastPingTime;
	public Map<String, String> attrs = new HashMap<String, String>();

	public UserCoordinateAndLastPing() {
	}

	/**
	 * Mirrors writeToParcel field by field, and attrsSize tells how many key/value string pairs
	 * follow. A repeated key overwrites the earlier value.
	 */
	public UserCoordinateAndLastPing(Parcel in) {
		uid = in.readInt();
		longitude = in.readInt();
		latitude = in.readInt();
		areaCode = in.readInt();
		distance = in.readInt();
		lastPingTime = in.readInt();
		int attrsSize = in.readInt();
		for (int i = 0; i < attrsSize; i++) {
			String key = in.readString();
			String value = in.readString();
			attrs.put(key, value);
		}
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
			uid = in.getInt();
			longitude = in.getInt();
			latitude = in.getInt();
			areaCode = in.getInt();
			distance = in.getInt();
			lastPingTime = in.getInt();
			// The attribute map follows the six fixed ints, 24 bytes in. A short buffer anywhere
			// here becomes InvalidProtocolData.
			ProtoUtil.unMarshall(in, attrs, String.class, String.class);
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public String toString() {
		// Fields masked with 0xffffffffL print as unsigned. distance prints signed, and attrs is
		// left out of the text.
		String mUid = "uid(" + (uid & 0x00000000ffffffffL) + ") ";
		String mLongitude = "longitude(" + (longitude & 0x00000000ffffffffL) + ") ";
		String mLatitude = "latitude(" + (latitude & 0x00000000ffffffffL) + ") ";
		String mAreaCode = "areaCode(" + (areaCode & 0x00000000ffffffffL) + ") ";
		String mDistance = "distance(" + distance + ") ";
		String mLastPingTime = "lastPingTime(" + (lastPingTime & 0x00000000ffffffffL) + ") ";
		return mUid + mLongitude + mLatitude + mAreaCode + mDistance + mLastPingTime;
	}

	public long getLastPingTimeInMillis(){
		// The 1000L literal makes the product a long, so a lastPingTime of 3,000,000 gives
		// 3,000,000,000 without int overflow.
		return lastPingTime*1000L;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(uid);
		dest.writeInt(longitude);
		dest.writeInt(latitude);
		dest.writeInt(areaCode);
		dest.writeInt(distance);
		dest.writeInt(lastPingTime);
		// Written before the entries so the Parcel constructor knows how many pairs to read.
		dest.writeInt(attrs.size());
		for (Map.Entry<String, String> attr : attrs.entrySet()) {
			dest.writeString(attr.getKey());
			dest.writeString(attr.getValue());
		}
	}

	public static final Parcelable.Creator<UserCoordinateAndLastPing> CREATOR = new UserCoordinateAndLastPingCreator();

}
