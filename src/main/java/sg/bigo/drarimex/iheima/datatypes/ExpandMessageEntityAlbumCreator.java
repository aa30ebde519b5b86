/*
 * Parcelable creator for YYExpandMessageEntityAlbum: createFromParcel hands the Parcel to the
 * entity's Parcel constructor, and newArray returns an empty typed array of the given length.
 */
package sg.bigo.drarimex.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class ExpandMessageEntityAlbumCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public YYExpandMessageEntityAlbum createFromParcel(Parcel parcel) {
        return new YYExpandMessageEntityAlbum(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public YYExpandMessageEntityAlbum[] newArray(int size) {
        return new YYExpandMessageEntityAlbum[size];
    }
}
