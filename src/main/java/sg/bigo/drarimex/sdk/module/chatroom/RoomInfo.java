/*
 * Room record that is filled from a protocol ByteBuffer, from another RoomInfo or from a
 * SpecialRoomInfo, and passed between processes as a Parcelable. Only the read side of the
 * Marshallable contract works, since size and marshall throw UnsupportedOperationException.
 * Identity is the roomId alone, so equals and hashCode treat two records of the same room as equal
 * whatever their other fields hold.
 */
package sg.bigo.drarimex.sdk.module.chatroom;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.chatroom.SpecialRoomInfo;

public class RoomInfo implements Parcelable, Serializable, Marshallable {

	public long roomId;
	public int sid;
	public int ownerUid;
	public String roomName = "";
	public int userCount;
	public int timeStamp;
	public byte isLocked;
	public String topic = "";
	/**
	 * -1 means no type is known. unmarshall never sets this field, and copyFrom(RoomInfo) keeps
	 * the current type when the source still holds -1.
	 */
	public byte type = -1;

	public int public_id;
	public short room_flag;

	public int distance;
	public String tag;

	public Map<String, String> attrs = new HashMap<String, String>();

	public RoomInfo() {

	}
	/**
	 * Entries from src.attrs are added to this map, not swapped in: keys present only here
	 * survive, and shared keys take the src value.
	 */
	public void copyFrom(RoomInfo src){
		this.roomId = src.roomId;
		this.sid = src.sid;
		this.ownerUid = src.ownerUid;
		this.roomName = src.roomName;
		this.userCount = src.userCount;
		this.timeStamp = src.timeStamp;
		this.isLocked = src.isLocked;
		if (src.type != -1) {
			this.type = src.type;
		}
		this.topic = src.topic;
		this.public_id = src.public_id;
		this.room_flag = src.room_flag;
		this.distance = src.distance;
		this.tag = src.tag;
		for(Map.Entry<String, String> item: src.attrs.entrySet()){
			this.attrs.put(item.getKey(), item.getValue());
		}
	}

	/**
	 * A special room always becomes type 1; tag and attrs are left as they were.
	 */
	public void copyFrom(SpecialRoomInfo src) {
		this.roomId = src.roomId;
		this.sid = src.sid;
		this.ownerUid = src.owner;

		this.roomName = src.roomName;
		this.userCount = src.userCount;
		this.timeStamp = src.timestamp;
		this.isLocked = src.isLocked;
		this.type = 1;
		this.topic = src.subTitle;

		this.public_id = src.public_id;
		this.room_flag = src.room_flag;

		this.distance = src.distance;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(roomId);
		dest.writeInt(sid);
		dest.writeInt(ownerUid);
		dest.writeString(roomName);
		dest.writeInt(userCount);
		dest.writeInt(timeStamp);
		dest.writeByte(isLocked);
		dest.writeByte(type);
		dest.writeString(topic);
		dest.writeInt(public_id);
		// room_flag is widened to an int in the parcel, while the wire format in unmarshall reads
		// it as a short.
		dest.writeInt(room_flag);
		dest.writeInt(distance);
		dest.writeString(tag);
		dest.writeMap(attrs);
	}

	public static final Creator<RoomInfo> CREATOR = new RoomInfoCreator();

	@Override
	public int size() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buffer) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Fields are read in wire order, which differs from the parcel order: public_id and room_flag
	 * come before topic, and type is not on the wire at all. A short buffer raises
	 * BufferUnderflowException, which is rethrown as InvalidProtocolData, and the fields read
	 * before it stay set.
	 */
	@Override
	public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
		try {
			this.roomId = buffer.getLong();
			this.sid = buffer.getInt();
			this.ownerUid = buffer.getInt();
			this.roomName = ProtoUtil.unmarshallString(buffer);
			this.userCount = buffer.getInt();
			this.timeStamp = buffer.getInt();
			this.isLocked = buffer.get();
			this.public_id = buffer.getInt();
			this.room_flag = buffer.getShort();
			this.topic = ProtoUtil.unmarshallString(buffer);
			this.distance = buffer.getInt();
			this.tag = ProtoUtil.unmarshallString(buffer);
			ProtoUtil.unmarshallMap(buffer, attrs, String.class, String.class);
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		RoomInfo roomInfo = (RoomInfo) o;

		if (roomId != roomInfo.roomId) return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit roomId into 32 bits by XOR of its two halves, consistent with equals
		// comparing roomId only.
		return (int) (roomId ^ (roomId >>> 32));
	}

	@Override
	public String toString() {
		StringBuilder strBuf = new StringBuilder();
		strBuf.append("attrs").append("={");
		for (Map.Entry<String, String> item : attrs.entrySet()) {
			strBuf.append("[").append(item.getKey()).append(":")
					.append(item.getValue()).append("]");
		}
		strBuf.append("}");
		// sid and ownerUid are printed unsigned, so an sid of -1 shows as 4294967295.
		return "RoomInfo{" + "roomId=" + roomId + ", sid=" + (0xFFFFFFFFL & sid)
				+ ", ownerUid=" + (0xFFFFFFFFL & ownerUid) + ", roomName='"
				+ roomName + '\'' + ", userCount=" + userCount + ", timeStamp="
				+ timeStamp + ", isLocked=" + isLocked
				+ ", topic='" + topic + '\'' + ", type=" + type
				+ ", public_id=" + public_id + ", room_flag="
				+ room_flag + ", distance='" + distance + '\''
				+ ", tag=" + tag + ", " + strBuf.toString() + '}';
	}
}
