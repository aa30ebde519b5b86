/*
 * Rebuilds YYCardMessage objects from a Parcel by passing the parcel to their Parcel constructor,
 * and allocates typed arrays of them for Android unmarshalling.
 */
package sg.bigo.drarimex.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class CardMessageCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public YYCardMessage createFromParcel(Parcel parcel) {
        return new YYCardMessage(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public YYCardMessage[] newArray(int size) {
        return new YYCardMessage[size];
    }
}
