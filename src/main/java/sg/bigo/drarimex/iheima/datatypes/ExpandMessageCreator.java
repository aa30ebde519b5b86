/*
 * Rebuilds YYExpandMessage objects from a Parcel through their Parcel constructor, and allocates
 * YYExpandMessage arrays of a requested size for Android unmarshalling.
 */
package sg.bigo.drarimex.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class ExpandMessageCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public YYExpandMessage createFromParcel(Parcel parcel) {
        return new YYExpandMessage(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public YYExpandMessage[] newArray(int size) {
        return new YYExpandMessage[size];
    }
}
