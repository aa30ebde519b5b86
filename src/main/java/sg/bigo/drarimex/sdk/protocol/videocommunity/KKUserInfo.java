/*
 * Holds a user's column/value map and a version. The wire form is a 4-byte version followed by a
 * String-to-String map that ProtoUtil reads; marshall and size throw, so only decoding is
 * supported. The parcel form writes the version and then the map through Parcel.writeMap, and the
 * Creator reads them back in that order.
 */
package sg.bigo.drarimex.sdk.protocol.videocommunity;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class KKUserInfo implements Parcelable, Marshallable {
	public Map<String, String> user_column_value = new HashMap<String, String>();
	public int version;
	
	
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
		this.version= in.getInt();
		ProtoUtil.unmarshallMap(in, user_column_value, String.class, String.class);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(version);
		dest.writeMap(user_column_value);
	}

	public static final Parcelable.Creator<KKUserInfo> CREATOR = new Parcelable.Creator<KKUserInfo>() {

		@Override
		public KKUserInfo[] newArray(int size) {
			return new KKUserInfo[size];
		}

		@SuppressWarnings("unchecked")
		@Override
		public KKUserInfo createFromParcel(Parcel source) {
			KKUserInfo user = new KKUserInfo();
			user.version = source.readInt();
			// readHashMap returns a new HashMap that replaces the default field, so nothing from
			// the initializer carries over.
			user.user_column_value = source.readHashMap(Thread.currentThread().getContextClassLoader());
			return user;
		}
	};
}
