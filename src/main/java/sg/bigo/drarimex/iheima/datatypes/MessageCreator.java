/*
 * Rebuilds YYMessage objects from a Parcel through their Parcel constructor, and allocates
 * YYMessage arrays of a requested size for Android unmarshalling.
 */
package sg.bigo.drarimex.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class MessageCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public YYMessage createFromParcel(Parcel parcel) {
        return new YYMessage(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public YYMessage[] newArray(int size) {
        return new YYMessage[size];
    }
}
