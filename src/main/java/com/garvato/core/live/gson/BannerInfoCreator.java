package com.garvato.core.live.gson;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds BannerInfo from a parcel.
 */
class BannerInfoCreator implements Parcelable.Creator<BannerInfo> {
    @Override
    public BannerInfo createFromParcel(Parcel in) {
        // The parcel must hold what BannerInfo's writeToParcel wrote, in the same order.
        return new BannerInfo(in);
    }

    @Override
    public BannerInfo[] newArray(int size) {
        return new BannerInfo[size];
    }
}
