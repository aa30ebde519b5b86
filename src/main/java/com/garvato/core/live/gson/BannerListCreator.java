package com.garvato.core.live.gson;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds BannerList from a parcel.
 */
class BannerListCreator implements Parcelable.Creator<BannerList> {
    @Override
    public BannerList createFromParcel(Parcel in) {
        // The parcel must hold what BannerList's writeToParcel wrote, in the same order.
        return new BannerList(in);
    }

    @Override
    public BannerList[] newArray(int size) {
        return new BannerList[size];
    }
}
