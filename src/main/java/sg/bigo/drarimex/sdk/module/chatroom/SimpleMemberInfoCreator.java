package sg.bigo.drarimex.sdk.module.chatroom;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel reader for SimpleChatRoomMemberInfoStruct; reads the fields in the order writeToParcel writes them.
 */
final class SimpleMemberInfoCreator implements Parcelable.Creator<SimpleChatRoomMemberInfoStruct> {

    @Override
    public SimpleChatRoomMemberInfoStruct createFromParcel(Parcel source) {
        SimpleChatRoomMemberInfoStruct instance = new SimpleChatRoomMemberInfoStruct();
        // These reads must follow writeToParcel's order and types exactly. Reading a long as a
        // String or int, for example pulledTime or familyGid, shifts every later field.
        instance.uid = source.readInt();
        instance.name = source.readString();
        instance.headiconUrl = source.readString();
        instance.gender = source.readString();
        instance.headIconUrlBig = source.readString();
        instance.pulledTime = source.readLong();
        instance.age = source.readString();
        instance.sign = source.readString();
        instance.familyGid = source.readLong();
        return instance;
    }

    @Override
    public SimpleChatRoomMemberInfoStruct[] newArray(int size) {
        return new SimpleChatRoomMemberInfoStruct[size];
    }
}
