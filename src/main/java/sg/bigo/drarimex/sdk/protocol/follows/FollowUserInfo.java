/*
 * Holds one followed user's uid, timestamp, relation byte and string info map, and can travel
 * either over the wire or inside an Android Parcel. marshall and unmarshall share one layout (uid,
 * timestamp, relation, then the map through ProtoUtil), and size mirrors it. writeToParcel and
 * readFromParcel keep the same field order. CREATOR sends Parcel reads to the package-private
 * constructor, which reuses readFromParcel.
 */
package sg.bigo.drarimex.sdk.protocol.follows;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class FollowUserInfo implements Parcelable, Marshallable {

	public int uid;
	public long timestamp;
	public byte relation;
	public HashMap<String, String> infos = new HashMap<String, String>();

	public FollowUserInfo() {
	}

	FollowUserInfo(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public int size() {
		// 13 fixed bytes (4 for uid, 8 for timestamp, 1 for relation) plus whatever ProtoUtil
		// counts for the map.
		return 4 + 8 + 1 + ProtoUtil.calcMapSize(infos);
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(uid);
		out.putLong(timestamp);
		out.put(relation);
		ProtoUtil.marshallMap(out, infos, String.class);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			uid = in.getInt();
			timestamp = in.getLong();
			relation = in.get();
			ProtoUtil.unMarshallMap(in, infos, String.class, String.class);
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("uid(").append((uid & 0xFFFFFFFFL)).append(") ");
		sb.append("timestamp(").append(timestamp).append(") ");
		sb.append("relation(").append(relation).append(") ");
		sb.append("infos(");
		Iterator<Entry<String, String>> it = infos.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			sb.append(entry.getKey()).append("[").append(entry.getValue()).append("] ");
		}
		sb.append(" )");
		return sb.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(uid);
		out.writeLong(timestamp);
		out.writeByte(relation);
		// This order must match readFromParcel exactly, because Parcel values are read back by
		// position.
		out.writeMap(infos);
	}

	public void readFromParcel(Parcel in) {
		uid = in.readInt();
		timestamp = in.readLong();
		relation = in.readByte();
		// readHashMap returns a new map, so the current infos instance is replaced rather than
		// added to.
		infos = in.readHashMap(HashMap.class.getClassLoader());
	}

	/**
	 * Android finds this field by its name, CREATOR, when it rebuilds instances from a Parcel.
	 */
	public static final Parcelable.Creator<FollowUserInfo> CREATOR = new FollowUserInfoCreator();
}
