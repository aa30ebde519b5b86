/*
 * Parcelable creator for YYExpandMessageEntityRecruitPost: createFromParcel hands the Parcel to
 * the entity's Parcel constructor, and newArray returns a typed array of the requested length,
 * every slot null.
 */
package sg.bigo.drarimex.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class ExpandMessageEntityRecruitPostCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public YYExpandMessageEntityRecruitPost createFromParcel(Parcel parcel) {
        return new YYExpandMessageEntityRecruitPost(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public YYExpandMessageEntityRecruitPost[] newArray(int size) {
        return new YYExpandMessageEntityRecruitPost[size];
    }
}
