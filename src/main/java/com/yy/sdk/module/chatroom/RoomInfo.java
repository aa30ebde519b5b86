package com.yy.sdk.module.chatroom;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.chatroom.SpecialRoomInfo;

import java.io.Serializable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * A chat room as the room lists carry it: id, media sid, owner, name, user count, lock, public id
 * and flags, topic, distance, tag and the room's attributes. On the wire: roomId, sid, ownerUid,
 * roomName, userCount, timeStamp, isLocked, public_id, room_flag, topic, distance, tag, attrs.
 */
public class RoomInfo implements Marshallable, Parcelable, Serializable {
    /**
     * Java serialization rejects a stream whose serialVersionUID differs, so changing it makes
     * stored copies unreadable.
     */
    private static final long serialVersionUID = 1L;

    public long roomId;
    public int sid;
    public int ownerUid;
    public String roomName = "";
    public int userCount;
    public int timeStamp;
    public byte isLocked;
    public String topic = "";
    /** The kind of room (1 a special room); -1 while unknown, which copyFrom keeps. */
    public byte type = -1;
    public int public_id;
    public short room_flag;
    public int distance;
    /**
     * Starts null, unlike roomName and topic.
     */
    public String tag;
    /**
     * Never reassigned. The parcel constructor and copyFrom add to this map in place.
     */
    public Map<String, String> attrs = new HashMap<String, String>();

    public RoomInfo() {
    }

    /**
     * Reads in exactly writeToParcel's order. Unlike the wire format, the parcel carries type, and
     * room_flag travels as an int.
     */
    protected RoomInfo(Parcel in) {
        roomId = in.readLong();
        sid = in.readInt();
        ownerUid = in.readInt();
        roomName = in.readString();
        userCount = in.readInt();
        timeStamp = in.readInt();
        isLocked = in.readByte();
        type = in.readByte();
        topic = in.readString();
        public_id = in.readInt();
        room_flag = (short) in.readInt();
        distance = in.readInt();
        tag = in.readString();
        in.readMap(attrs, RoomInfo.class.getClassLoader());
    }

    /** Takes every field of src; a type src does not know (-1) keeps this room's type. */
    public void copyFrom(RoomInfo src) {
        roomId = src.roomId;
        sid = src.sid;
        ownerUid = src.ownerUid;
        roomName = src.roomName;
        userCount = src.userCount;
        timeStamp = src.timeStamp;
        isLocked = src.isLocked;
        if (src.type != -1) {
            type = src.type;
        }
        topic = src.topic;
        public_id = src.public_id;
        room_flag = src.room_flag;
        distance = src.distance;
        tag = src.tag;
        // Merges the maps: keys that src lacks keep their old values, so attrs can still hold
        // entries from earlier copies.
        attrs.putAll(src.attrs);
    }

    /** Takes a special room of the special-room list; such a room is of type 1. */
    public void copyFrom(SpecialRoomInfo src) {
        // tag and attrs are not touched and keep whatever this room held.
        roomId = src.roomId;
        sid = src.sid;
        ownerUid = src.owner;
        roomName = src.roomName;
        userCount = src.userCount;
        timeStamp = src.timestamp;
        isLocked = src.isLocked;
        type = 1;
        topic = src.subTitle;
        public_id = src.public_id;
        room_flag = src.room_flag;
        distance = src.distance;
    }

    @Override
    public int size() {
        // Must add up to what marshall writes. The fixed fields total 35 bytes: 8 roomId, 4 sid, 4
        // ownerUid, 4 userCount, 4 timeStamp, 1 isLocked, 4 public_id, 2 room_flag, 4 distance.
        // type is not counted.
        return 8 + 4 + 4 + ProtoCodec.calcMarshallSize(roomName) + 4 + 4 + 1 + 4 + 2
                + ProtoCodec.calcMarshallSize(topic) + 4 + ProtoCodec.calcMarshallSize(tag)
                + ProtoCodec.calcMarshallSize(attrs);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // The field order is the wire format and must match unmarshall. type is neither written
        // nor read, so a freshly unmarshalled room keeps type -1.
        out.putLong(roomId);
        out.putInt(sid);
        out.putInt(ownerUid);
        ProtoCodec.marshall(out, roomName);
        out.putInt(userCount);
        out.putInt(timeStamp);
        out.put(isLocked);
        out.putInt(public_id);
        out.putShort(room_flag);
        ProtoCodec.marshall(out, topic);
        out.putInt(distance);
        ProtoCodec.marshall(out, tag);
        ProtoCodec.marshall(out, attrs, String.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Fields read before the buffer runs short stay set, so a failed unmarshall leaves the
        // object partly filled.
        try {
            roomId = in.getLong();
            sid = in.getInt();
            ownerUid = in.getInt();
            roomName = ProtoCodec.unMarshallShortString(in);
            userCount = in.getInt();
            timeStamp = in.getInt();
            isLocked = in.get();
            public_id = in.getInt();
            room_flag = in.getShort();
            topic = ProtoCodec.unMarshallShortString(in);
            distance = in.getInt();
            tag = ProtoCodec.unMarshallShortString(in);
            ProtoCodec.unMarshall(in, attrs, String.class, String.class);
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
        // room_flag is widened to an int here and cut back to a short when read.
        dest.writeInt(room_flag);
        dest.writeInt(distance);
        dest.writeString(tag);
        dest.writeMap(attrs);
    }

    public static final Parcelable.Creator<RoomInfo> CREATOR = new Parcelable.Creator<RoomInfo>() {
        @Override
        public RoomInfo createFromParcel(Parcel in) {
            return new RoomInfo(in);
        }

        @Override
        public RoomInfo[] newArray(int size) {
            return new RoomInfo[size];
        }
    };

    /** Rooms are the same room when their ids are equal. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return roomId == ((RoomInfo) o).roomId;
    }

    @Override
    public int hashCode() {
        // Hashes roomId alone, the only field equals compares. This is the same value
        // Long.hashCode gives.
        return (int) (roomId ^ (roomId >>> 32));
    }

    @Override
    public String toString() {
        // sid and ownerUid print as unsigned 32-bit values; for example, -1 shows as 4294967295.
        return "RoomInfo{roomId=" + roomId + ", sid=" + (sid & 0xFFFFFFFFL) + ", ownerUid=" + (ownerUid & 0xFFFFFFFFL)
                + ", roomName='" + roomName + "', userCount=" + userCount + ", timeStamp=" + timeStamp
                + ", isLocked=" + isLocked + ", topic='" + topic + "', type=" + type + ", public_id=" + public_id
                + ", room_flag=" + room_flag + ", distance=" + distance + ", tag=" + tag + ", attrs=" + attrs + "}";
    }
}
