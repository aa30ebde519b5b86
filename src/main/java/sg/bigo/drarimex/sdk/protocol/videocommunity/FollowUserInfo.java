/*
 * Holds one followed user's info, decoded from the wire by unmarshall and passed between Android
 * components as a Parcelable. size and marshall throw, so this type can only be decoded on the
 * wire. The wire layout is uid, followedTime, a one-byte relation, version, then a
 * String-to-String map. The parcel layout uses the same scalars, followed by an explicit entry
 * count and key/value string pairs.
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

public class FollowUserInfo implements Parcelable, Marshallable {
	public int uid;
	public int followedTime;
	public byte relation;
	public int version;
	public HashMap<String, String> otherAttrVal = new HashMap<String, String>();
	
	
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
		this.uid = in.getInt();
		this.followedTime = in.getInt();
		this.relation= in.get();
		this.version = in.getInt();
		ProtoUtil.unmarshallMap(in, otherAttrVal, String.class, String.class);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(uid);
		dest.writeInt(followedTime);
		dest.writeByte(relation);
		dest.writeInt(version);
		// The count comes first so that readFromParcel knows how many key/value pairs follow.
		dest.writeInt(otherAttrVal.size());
		for (Map.Entry<String, String> entry : otherAttrVal.entrySet()) {
			dest.writeString(entry.getKey());
			dest.writeString(entry.getValue());
		}
	}

	public void readFromParcel(Parcel in) {
		this.uid = in.readInt();
		this.followedTime = in.readInt();
		this.relation = in.readByte();
		this.version = in.readInt();
		// Entries are put into the existing map, so reading into a reused instance merges with
		// what it already holds. createFromParcel always starts from a new, empty instance.
		int size = in.readInt();
		for (int i = 0; i < size; i++) {
			String key = in.readString();
			String value = in.readString();
			otherAttrVal.put(key, value);
		}
	}

	public static final Parcelable.Creator<FollowUserInfo> CREATOR = new Parcelable.Creator<FollowUserInfo>() {
		@Override
		public FollowUserInfo[] newArray(int size) {
			return new FollowUserInfo[size];
		}

		@Override
		public FollowUserInfo createFromParcel(Parcel source) {
			FollowUserInfo fu = new FollowUserInfo();
			fu.readFromParcel(source);
			return fu;
		}
	};
}
