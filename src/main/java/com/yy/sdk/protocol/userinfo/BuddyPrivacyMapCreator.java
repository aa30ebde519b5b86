/*
 * A Parcelable.Creator that rebuilds BuddyPrivacyMap from a Parcel through its Parcel constructor
 * and creates typed arrays of a given size. The Object-typed overrides delegate to the typed
 * methods.
 */
package com.yy.sdk.protocol.userinfo;

import android.os.Parcel;
import android.os.Parcelable;

final class BuddyPrivacyMapCreator implements Parcelable.Creator {
    public BuddyPrivacyMap newBuddyPrivacyMap(Parcel in) {
        return new BuddyPrivacyMap(in);
    }

    public BuddyPrivacyMap[] newBuddyPrivacyMapArray(int size) {
        return new BuddyPrivacyMap[size];
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return newBuddyPrivacyMap(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newBuddyPrivacyMapArray(size);
    }
}
