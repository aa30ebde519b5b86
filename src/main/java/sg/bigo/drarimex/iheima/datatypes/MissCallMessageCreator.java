/*
 * Rebuilds YYMissCallMessage objects from a Parcel through their Parcel constructor, and allocates
 * YYMissCallMessage arrays of a requested size for Android unmarshalling.
 */
package sg.bigo.drarimex.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class MissCallMessageCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public YYMissCallMessage createFromParcel(Parcel parcel) {
        return new YYMissCallMessage(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public YYMissCallMessage[] newArray(int size) {
        return new YYMissCallMessage[size];
    }
}
