package sg.bigo.xhalo.iheima.gift;

import android.os.Parcel;
import android.os.Parcelable;

import sg.bigo.drarimex.sdk.protocol.chatroom.random.gift.GiveGiftNotification;

/**
 * One gift given in a chat room, as the gift notices list it: who gave it to whom, which gift,
 * how many and when.
 */
public class ChatroomGiftItem implements Parcelable {

    /**
     * Parcelable requires a public static field named exactly CREATOR.
     */
    public static final Parcelable.Creator<ChatroomGiftItem> CREATOR = new ChatroomGiftItemCreator();

    public int fromUid;
    public int toUid;
    public int giftTypeId;
    public int giftCount;
    public String giftName;
    public String giftIcon;
    public long time;
    public long roomId;

    public ChatroomGiftItem(GiveGiftNotification notification) {
        fromUid = notification.from_uid;
        toUid = notification.to_uid;
        giftTypeId = notification.vgift_typeid;
        giftCount = notification.vgift_count;
        giftName = notification.name;
        giftIcon = notification.icon;
        time = notification.receive_time;
        roomId = notification.room_id;
    }

    /** Reads the fields in the order writeToParcel writes them. */
    ChatroomGiftItem(Parcel in) {
        // Parcel reads by position. Every field must be read in the same order and type as
        // written, or each later field shifts, so a new field goes into both methods at the same
        // place.
        fromUid = in.readInt();
        toUid = in.readInt();
        giftTypeId = in.readInt();
        giftCount = in.readInt();
        giftName = in.readString();
        giftIcon = in.readString();
        time = in.readLong();
        roomId = in.readLong();
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(fromUid);
        out.writeInt(toUid);
        out.writeInt(giftTypeId);
        out.writeInt(giftCount);
        out.writeString(giftName);
        out.writeString(giftIcon);
        out.writeLong(time);
        out.writeLong(roomId);
    }
}
