/*
 * Parcelable creator for YYExpandMessageEntityMulImgTex: createFromParcel hands the Parcel to the
 * entity's Parcel constructor, and newArray returns a typed array of the requested length, every
 * slot null.
 */
package sg.bigo.drarimex.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class ExpandMessageEntityMulImgTexCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public YYExpandMessageEntityMulImgTex createFromParcel(Parcel parcel) {
        return new YYExpandMessageEntityMulImgTex(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public YYExpandMessageEntityMulImgTex[] newArray(int size) {
        return new YYExpandMessageEntityMulImgTex[size];
    }
}
