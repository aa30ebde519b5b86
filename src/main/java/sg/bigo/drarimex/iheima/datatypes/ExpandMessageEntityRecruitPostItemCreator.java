/*
 * Parcelable creator for the nested EntityItem type of YYExpandMessageEntityRecruitPost:
 * createFromParcel passes the Parcel to the item's Parcel constructor, and newArray returns a
 * typed array of the requested length, every slot null.
 */
package sg.bigo.drarimex.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class ExpandMessageEntityRecruitPostItemCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public YYExpandMessageEntityRecruitPost.EntityItem createFromParcel(Parcel parcel) {
        return new YYExpandMessageEntityRecruitPost.EntityItem(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public YYExpandMessageEntityRecruitPost.EntityItem[] newArray(int size) {
        return new YYExpandMessageEntityRecruitPost.EntityItem[size];
    }
}
