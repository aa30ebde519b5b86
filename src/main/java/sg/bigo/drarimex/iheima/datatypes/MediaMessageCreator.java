/*
 * Rebuilds YYMediaMessage objects from a Parcel through their Parcel constructor, and allocates
 * YYMediaMessage arrays of a requested size for Android unmarshalling.
 */
package sg.bigo.drarimex.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class MediaMessageCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public YYMediaMessage createFromParcel(Parcel parcel) {
        return new YYMediaMessage(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public YYMediaMessage[] newArray(int size) {
        return new YYMediaMessage[size];
    }
}
