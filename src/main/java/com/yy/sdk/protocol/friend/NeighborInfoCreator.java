/*
 * Rebuilds NeighborInfo objects from an Android Parcel through NeighborInfo's Parcel constructor,
 * and makes typed arrays of them for Parcelable.
 */
package com.yy.sdk.protocol.friend;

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
