package com.garvato.core.live.gson;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds HomePageInfo.LiveItemInfo from a parcel.
 */
class LiveItemInfoCreator implements Parcelable.Creator<HomePageInfo.LiveItemInfo> {
    @Override
    public HomePageInfo.LiveItemInfo createFromParcel(Parcel in) {
        // The parcel must hold what LiveItemInfo's writeToParcel wrote, in the same order, base
        // fields included.
        return new HomePageInfo.LiveItemInfo(in);
    }

    @Override
    public HomePageInfo.LiveItemInfo[] newArray(int size) {
        return new HomePageInfo.LiveItemInfo[size];
    }
}
