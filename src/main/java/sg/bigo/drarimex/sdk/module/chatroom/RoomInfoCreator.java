package sg.bigo.drarimex.sdk.module.chatroom;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel reader for RoomInfo; reads the fields in the order writeToParcel writes them.
 */
final class RoomInfoCreator implements Parcelable.Creator<RoomInfo> {

    @Override
    public RoomInfo createFromParcel(Parcel source) {
        RoomInfo instance = new RoomInfo();
        instance.roomId = source.readLong();
        instance.sid = source.readInt();
        instance.ownerUid = source.readInt();
        instance.roomName = source.readString();
        instance.userCount = source.readInt();
        instance.timeStamp = source.readInt();
        instance.isLocked = source.readByte();
        instance.type = source.readByte();
        instance.topic = source.readString();
        instance.public_id = source.readInt();
        // room_flag is read as an int and narrowed to a short. Values outside -32768..32767 wrap,
        // so 65537 becomes 1.
        instance.room_flag = (short) source.readInt();
        instance.distance = source.readInt();
        instance.tag = source.readString();
        // readMap fills attrs in place, so new RoomInfo() must already create a non-null map. This
        // read must stay last to match the writer.
        source.readMap(instance.attrs, RoomInfo.class.getClassLoader());
        return instance;
    }

    @Override
    public RoomInfo[] newArray(int size) {
        return new RoomInfo[size];
    }
}
