/*
 * Parcelable creator for YYExpandMessageEntityRoomInvite: createFromParcel hands the Parcel to the
 * entity's Parcel constructor, and newArray returns a typed array of the requested length, every
 * slot null.
 */
package sg.bigo.drarimex.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class ExpandMessageEntityRoomInviteCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public YYExpandMessageEntityRoomInvite createFromParcel(Parcel parcel) {
        return new YYExpandMessageEntityRoomInvite(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public YYExpandMessageEntityRoomInvite[] newArray(int size) {
        return new YYExpandMessageEntityRoomInvite[size];
    }
}
