/*
 * Parcelable creator for YYExpandMessageEntitySigImgTex: createFromParcel hands the Parcel to the
 * entity's Parcel constructor, and newArray returns a typed array of the requested length, every
 * slot null.
 */
package sg.bigo.drarimex.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class ExpandMessageEntitySigImgTexCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public YYExpandMessageEntitySigImgTex createFromParcel(Parcel parcel) {
        return new YYExpandMessageEntitySigImgTex(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public YYExpandMessageEntitySigImgTex[] newArray(int size) {
        return new YYExpandMessageEntitySigImgTex[size];
    }
}
