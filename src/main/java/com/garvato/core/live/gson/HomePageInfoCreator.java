package com.garvato.core.live.gson;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds HomePageInfo from a parcel.
 */
class HomePageInfoCreator implements Parcelable.Creator<HomePageInfo> {
    @Override
    public HomePageInfo createFromParcel(Parcel in) {
        // The parcel must hold what HomePageInfo's writeToParcel wrote, in the same order.
        return new HomePageInfo(in);
    }

    @Override
    public HomePageInfo[] newArray(int size) {
        return new HomePageInfo[size];
    }
}
