/*
 * Parcelable creator for YYExpandMessageEntityWebsite: createFromParcel hands the Parcel to the
 * entity's Parcel constructor, and newArray returns a typed array of the given length, all null.
 */
package sg.bigo.drarimex.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class ExpandMessageEntityWebsiteCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public YYExpandMessageEntityWebsite createFromParcel(Parcel parcel) {
        return new YYExpandMessageEntityWebsite(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public YYExpandMessageEntityWebsite[] newArray(int size) {
        return new YYExpandMessageEntityWebsite[size];
    }
}
