/*
 * Rebuilds SpecialRoomInfo objects from an Android Parcel for the Parcelable machinery.
 * createFromParcel delegates to readFromParcel, and newArray delegates to createArray.
 * readFromParcel reads fields in a fixed sequence that must match the order the writing side used.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom;

import android.os.Parcel;
import android.os.Parcelable;

final class SpecialRoomInfoCreator implements Parcelable.Creator{
    
    @Override
    public SpecialRoomInfo createFromParcel(Parcel source) {
        return  readFromParcel(source);
    }
    
    @Override
    public SpecialRoomInfo[] newArray(int size) {
        return  createArray(size);
    }

    public SpecialRoomInfo readFromParcel(Parcel in) {
        SpecialRoomInfo info = new SpecialRoomInfo();
        info.roomId = in.readLong();
        info.sid = in.readInt();
        info.owner = in.readInt();
        info.roomName = in.readString();
        info.title = in.readString();
        info.subTitle  = in.readString();
        info.userCount = in.readInt();
        info.timestamp = in.readInt();
        // isLocked takes a single byte from the parcel, not an int.
        info.isLocked = in.readByte(); 
        info.public_id = in.readInt();
        // room_flag is read as a full int and narrowed to short, keeping only the low 16 bits:
        // 0x12345 becomes 0x2345.
        info.room_flag = (short) in.readInt();
        info.distance = in.readInt();
        return info;
    }

    
    public SpecialRoomInfo[] createArray(int size){
        return new SpecialRoomInfo[size];
    }
}
