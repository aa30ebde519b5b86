/*
 * Rebuilds YYFollowMessage objects from a Parcel through their Parcel constructor, and allocates
 * YYFollowMessage arrays of a requested size for Android unmarshalling.
 */
package sg.bigo.drarimex.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class FollowMessageCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public YYFollowMessage createFromParcel(Parcel parcel) {
        return new YYFollowMessage(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public YYFollowMessage[] newArray(int size) {
        return new YYFollowMessage[size];
    }
}
