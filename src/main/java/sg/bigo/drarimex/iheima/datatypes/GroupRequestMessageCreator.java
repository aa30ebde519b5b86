/*
 * Rebuilds YYGroupRequestMessage objects from a Parcel through their Parcel constructor, and
 * allocates YYGroupRequestMessage arrays of a requested size, all null, for Android unmarshalling.
 */
package sg.bigo.drarimex.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class GroupRequestMessageCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public YYGroupRequestMessage createFromParcel(Parcel parcel) {
        return new YYGroupRequestMessage(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public YYGroupRequestMessage[] newArray(int size) {
        return new YYGroupRequestMessage[size];
    }
}
