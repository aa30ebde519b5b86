/*
 * Rebuilds YYUnionMessage objects from a Parcel through their Parcel constructor, and allocates
 * YYUnionMessage arrays of a requested size for Android unmarshalling.
 */
package sg.bigo.drarimex.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class UnionMessageCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public YYUnionMessage createFromParcel(Parcel parcel) {
        return new YYUnionMessage(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public YYUnionMessage[] newArray(int size) {
        return new YYUnionMessage[size];
    }
}
