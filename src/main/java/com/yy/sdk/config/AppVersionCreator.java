package com.yy.sdk.config;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds an AppVersion from a Parcel, in the order writeToParcel wrote it.
 */
final class AppVersionCreator implements Parcelable.Creator<AppVersion> {
    @Override
    public AppVersion createFromParcel(Parcel source) {
        // The AppVersion(Parcel) constructor must read the fields in the order writeToParcel
        // writes them.
        return new AppVersion(source);
    }

    @Override
    public AppVersion[] newArray(int size) {
        // The slots start out null; the framework fills them.
        return new AppVersion[size];
    }
}
