/*
 * Parcelable creator for the nested EntityItem type of YYExpandMessageEntityTextSpansIntent:
 * createFromParcel passes the Parcel to the item's Parcel constructor, and newArray returns a
 * typed array of the requested length, with every slot null.
 */
package sg.bigo.drarimex.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class ExpandMessageEntityTextSpansIntentItemCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public YYExpandMessageEntityTextSpansIntent.EntityItem createFromParcel(Parcel parcel) {
        return new YYExpandMessageEntityTextSpansIntent.EntityItem(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public YYExpandMessageEntityTextSpansIntent.EntityItem[] newArray(int size) {
        return new YYExpandMessageEntityTextSpansIntent.EntityItem[size];
    }
}
