/*
 * Rebuilds YYLocationMessage objects from a Parcel through their Parcel constructor, and allocates
 * YYLocationMessage arrays of a requested size, all null, for Android unmarshalling.
 */
package sg.bigo.drarimex.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class LocationMessageCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public YYLocationMessage createFromParcel(Parcel parcel) {
        return new YYLocationMessage(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public YYLocationMessage[] newArray(int size) {
        return new YYLocationMessage[size];
    }
}
