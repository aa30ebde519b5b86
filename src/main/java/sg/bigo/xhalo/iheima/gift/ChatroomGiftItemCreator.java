/*
 * Parcelable.Creator that rebuilds a ChatroomGiftItem through its Parcel constructor and allocates
 * typed arrays of the requested size when the platform unparcels items.
 */
package sg.bigo.xhalo.iheima.gift;

import android.os.Parcel;
import android.os.Parcelable;

final class ChatroomGiftItemCreator implements Parcelable.Creator {
    ChatroomGiftItemCreator() {
    }

    @Override // android.os.Parcelable.Creator
    public ChatroomGiftItem createFromParcel(Parcel in) {
        return new ChatroomGiftItem(in);
    }

    @Override // android.os.Parcelable.Creator
    public ChatroomGiftItem[] newArray(int size) {
        return new ChatroomGiftItem[size];
    }
}
