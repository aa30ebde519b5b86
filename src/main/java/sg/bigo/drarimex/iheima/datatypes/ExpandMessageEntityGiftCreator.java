/*
 * Parcelable creator for YYExpandMessageEntityGift: createFromParcel hands the Parcel to the
 * entity's Parcel constructor, and newArray returns a typed array of the given length, all null.
 */
package sg.bigo.drarimex.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class ExpandMessageEntityGiftCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public YYExpandMessageEntityGift createFromParcel(Parcel parcel) {
        return new YYExpandMessageEntityGift(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public YYExpandMessageEntityGift[] newArray(int size) {
        return new YYExpandMessageEntityGift[size];
    }
}
