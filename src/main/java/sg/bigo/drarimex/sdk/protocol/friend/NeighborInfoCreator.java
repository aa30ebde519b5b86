/*
 * Supplies the Parcelable creator that rebuilds NeighborInfo objects from a Parcel and allocates
 * NeighborInfo arrays of a requested size.
 */
package sg.bigo.drarimex.sdk.protocol.friend;

import android.os.Parcel;
import android.os.Parcelable;

final class NeighborInfoCreator implements Parcelable.Creator {
    NeighborInfoCreator() {
    }

    public NeighborInfo createFromParcel(Parcel source) {
        return new NeighborInfo(source);
    }

    public NeighborInfo[] newArray(int size) {
        return new NeighborInfo[size];
    }
}
