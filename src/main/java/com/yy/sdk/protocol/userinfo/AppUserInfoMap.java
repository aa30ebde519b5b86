package com.yy.sdk.protocol.userinfo;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;

/**
 * Carries the same data two ways: a ByteBuffer wire form and an Android Parcel form, each with its
 * own field order.
 */
public class AppUserInfoMap implements Marshallable, Parcelable {
	public HashMap<String, String> infos = new HashMap<String, String>();
	public int version;

	public AppUserInfoMap() {
	}

	/**
	 * Must read in exactly the order writeToParcel writes: version, entry count, then key/value
	 * string pairs.
	 */
	public AppUserInfoMap(Parcel in) {
		version = in.readInt();
		int infosSize = in.readInt();
		// A count of zero or less skips the loop and leaves infos empty.
		for (int i = 0; i < infosSize; i++) {
			String key = in.readString();
			String value = in.readString();
			// A repeated key keeps only the later value.
			infos.put(key, value);
		}
	}

	@Override
	public int size() {
		// 4 bytes for the version int, plus the encoded size of the map.
		return 4 + ProtoCodec.calcMarshallSize(infos);
	}

	/**
	 * On the wire, version comes first and the map follows, as in the Parcel form, but the map
	 * encoding is ProtoCodec's rather than a count plus string pairs.
	 */
	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(version);
		ProtoCodec.marshall(out, infos, String.class);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			version = in.getInt();
			ProtoCodec.unMarshall(in, infos, String.class, String.class);
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Every entry, the last included, is followed by ", ", e.g. [version:3,infos:[a:1, ]].
		sb.append("[version:" + version + ",infos:[");
		for (Map.Entry<String, String> info : infos.entrySet()) {
			sb.append(info.getKey()).append(":").append(info.getValue()).append(", ");
		}
		sb.append("]]");
		return sb.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(version);
		// The count is written first so the Parcel constructor knows how many key/value pairs to
		// read back.
		dest.writeInt(infos.size());
		for (Map.Entry<String, String> info : infos.entrySet()) {
			dest.writeString(info.getKey());
			dest.writeString(info.getValue());
		}
	}

	/**
	 * Android reads this static field to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<AppUserInfoMap> CREATOR = new AppUserInfoMapCreator();

}
