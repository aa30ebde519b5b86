/*
 * Rebuilds GiveGiftNotification objects from an Android Parcel for the Parcelable machinery;
 * createFromParcel and newArray just forward to typed helpers. A Parcel carries no field names, so
 * readNotification must take values in exactly the order and types in which they were written.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random.gift;

import android.os.Parcel;
import android.os.Parcelable;

final class GiveGiftNotificationCreator implements Parcelable.Creator {
    GiveGiftNotificationCreator() {
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return readNotification(source);
    }

    @Override
    public Object[] newArray(int length) {
        return createNotificationArray(length);
    }

    /**
     * Reads four ints, two longs, two strings and a final int. Swapping any two reads misassigns
     * every value after them.
     */
    public GiveGiftNotification readNotification(Parcel source) {
        GiveGiftNotification item = new GiveGiftNotification();
        item.from_uid = source.readInt();
        item.to_uid = source.readInt();
        item.vgift_typeid = source.readInt();
        item.vgift_count = source.readInt();
        item.receive_time = source.readLong();
        item.room_id = source.readLong();
        item.name = source.readString();
        item.icon = source.readString();
        item.show_type = source.readInt();
        return item;
    }

    /**
     * Returns an array of nulls of the requested length, which is what newArray has to supply.
     */
    public GiveGiftNotification[] createNotificationArray(int length) {
        return new GiveGiftNotification[length];
    }
}
