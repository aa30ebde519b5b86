package sg.bigo.drarimex.sdk.protocol.chatroom;

import android.os.Parcel;
import android.os.Parcelable;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * A special (official or featured) chat room as the room list shows it. The Parcel carries the
 * wire fields in the same order, without the subtitle (see SpecialRoomInfoCreator).
 */
public class SpecialRoomInfo implements Marshallable, Parcelable {
    public long roomId;
    public int sid;
    public int owner;
    public String roomName;
    public String title;
    public String subTitle;
    public int userCount;
    public int timestamp;
    public byte isLocked;
    public int public_id;
    public short room_flag;
    public int distance;

    public static final Parcelable.Creator CREATOR = new SpecialRoomInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must match what SpecialRoomInfoCreator reads. subTitle is left out, so it does not
     * cross a Parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(roomId);
        dest.writeInt(sid);
        dest.writeInt(owner);
        dest.writeString(roomName);
        dest.writeString(title);
        dest.writeInt(userCount);
        dest.writeInt(timestamp);
        dest.writeByte(isLocked);
        dest.writeInt(public_id);
        // room_flag goes into the Parcel as an int although it is a 2-byte short on the wire, so
        // the reading side must take an int here.
        dest.writeInt(room_flag);
        dest.writeInt(distance);
    }

    /**
     * 35 fixed bytes (roomId 8; sid, owner, userCount, timestamp, public_id and distance at 4;
     * isLocked 1; room_flag 2), plus the three strings.
     */
    @Override
    public int size() {
        return 8 + 4 + 4 + ProtoUtil.calcMarshallSize(roomName) + ProtoUtil.calcMarshallSize(title)
                + ProtoUtil.calcMarshallSize(subTitle) + 4 + 4 + 1 + 4 + 2 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(roomId);
        out.putInt(sid);
        out.putInt(owner);
        ProtoUtil.marshall(out, roomName);
        ProtoUtil.marshall(out, title);
        ProtoUtil.marshall(out, subTitle);
        out.putInt(userCount);
        out.putInt(timestamp);
        out.put(isLocked);
        out.putInt(public_id);
        out.putShort(room_flag);
        out.putInt(distance);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            roomId = in.getLong();
            sid = in.getInt();
            owner = in.getInt();
            // The three strings come in a row before the fixed tail, and every later field depends
            // on their lengths being read right.
            roomName = ProtoUtil.unMarshallShortString(in);
            title = ProtoUtil.unMarshallShortString(in);
            subTitle = ProtoUtil.unMarshallShortString(in);
            userCount = in.getInt();
            timestamp = in.getInt();
            isLocked = in.get();
            public_id = in.getInt();
            room_flag = in.getShort();
            distance = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "SpecialRoomInfo{roomId=" + roomId + ", sid=" + sid + ", owner=" + (owner & 0xFFFFFFFFL)
                + ", roomName=" + roomName + ", title=" + title + ", subTitle=" + subTitle
                + ", userCount=" + userCount + ", timestamp=" + timestamp + ", isLocked=" + isLocked
                + ", public_id=" + public_id + ", room_flag=" + room_flag + ", distance=" + distance + "}";
    }
}
