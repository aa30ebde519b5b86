/*
 * A Parcelable.Creator that rebuilds AppUserInfoMap from a Parcel through its Parcel constructor
 * and creates typed arrays of a given size. The Object-typed overrides delegate to the typed
 * methods.
 */
package com.yy.sdk.protocol.userinfo;

import android.os.Parcel;
import android.os.Parcelable;

final class AppUserInfoMapCreator implements Parcelable.Creator {
    public AppUserInfoMap newAppUserInfoMap(Parcel in) {
        return new AppUserInfoMap(in);
    }

    public AppUserInfoMap[] newAppUserInfoMapArray(int size) {
        return new AppUserInfoMap[size];
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return newAppUserInfoMap(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newAppUserInfoMapArray(size);
    }
}
