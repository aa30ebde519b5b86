/*
 * Parcelable creator for the nested EntityItem type of YYExpandMessageEntityMulImgTex:
 * createFromParcel passes the Parcel to the item's Parcel constructor, and newArray returns a
 * typed array of the requested length, every slot null.
 */
package sg.bigo.drarimex.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class ExpandMessageEntityMulImgTexItemCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public YYExpandMessageEntityMulImgTex.EntityItem createFromParcel(Parcel parcel) {
        return new YYExpandMessageEntityMulImgTex.EntityItem(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public YYExpandMessageEntityMulImgTex.EntityItem[] newArray(int size) {
        return new YYExpandMessageEntityMulImgTex.EntityItem[size];
    }
}
