/*
 * Parcelable creator for YYExpandMessageEntityTex: createFromParcel hands the Parcel to the
 * entity's Parcel constructor, and newArray returns a typed array of the requested length, all
 * null.
 */
package sg.bigo.drarimex.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class ExpandMessageEntityTexCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public YYExpandMessageEntityTex createFromParcel(Parcel parcel) {
        return new YYExpandMessageEntityTex(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public YYExpandMessageEntityTex[] newArray(int size) {
        return new YYExpandMessageEntityTex[size];
    }
}
