/*
 * Parcelable creator for YYExpandMessageEntityLocation: createFromParcel hands the Parcel to the
 * entity's Parcel constructor, and newArray returns a typed array of the given length, all null.
 */
package sg.bigo.drarimex.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class ExpandMessageEntityLocationCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public YYExpandMessageEntityLocation createFromParcel(Parcel parcel) {
        return new YYExpandMessageEntityLocation(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public YYExpandMessageEntityLocation[] newArray(int size) {
        return new YYExpandMessageEntityLocation[size];
    }
}
