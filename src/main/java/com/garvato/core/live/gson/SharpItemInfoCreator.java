package com.garvato.core.live.gson;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds SharpTabsInfo.SharpItemInfo from a parcel.
 */
class SharpItemInfoCreator implements Parcelable.Creator<SharpTabsInfo.SharpItemInfo> {
    @Override
    public SharpTabsInfo.SharpItemInfo createFromParcel(Parcel in) {
        // The parcel must hold what SharpItemInfo's writeToParcel wrote, in the same order, base
        // fields included.
        return new SharpTabsInfo.SharpItemInfo(in);
    }

    @Override
    public SharpTabsInfo.SharpItemInfo[] newArray(int size) {
        return new SharpTabsInfo.SharpItemInfo[size];
    }
}
