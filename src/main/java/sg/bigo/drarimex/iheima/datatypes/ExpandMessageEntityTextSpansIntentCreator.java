/*
 * Parcelable creator for YYExpandMessageEntityTextSpansIntent: createFromParcel hands the Parcel
 * to the entity's Parcel constructor, and newArray returns a typed array of the requested length,
 * with every slot null.
 */
package sg.bigo.drarimex.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class ExpandMessageEntityTextSpansIntentCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public YYExpandMessageEntityTextSpansIntent createFromParcel(Parcel parcel) {
        return new YYExpandMessageEntityTextSpansIntent(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public YYExpandMessageEntityTextSpansIntent[] newArray(int size) {
        return new YYExpandMessageEntityTextSpansIntent[size];
    }
}
