package com.garvato.core.live.gson;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds SharpTabsInfo from a parcel.
 */
class SharpTabsInfoCreator implements Parcelable.Creator<SharpTabsInfo> {
    @Override
    public SharpTabsInfo createFromParcel(Parcel in) {
        // The parcel must hold what SharpTabsInfo's writeToParcel wrote, in the same order.
        return new SharpTabsInfo(in);
    }

    @Override
    public SharpTabsInfo[] newArray(int size) {
        return new SharpTabsInfo[size];
    }
}
