/*
 * Rebuilds YYVideoMessage objects from a Parcel through their Parcel constructor, and allocates
 * YYVideoMessage arrays of a requested size for Android unmarshalling.
 */
package sg.bigo.drarimex.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoMessageCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public YYVideoMessage createFromParcel(Parcel parcel) {
        return new YYVideoMessage(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public YYVideoMessage[] newArray(int size) {
        return new YYVideoMessage[size];
    }
}
