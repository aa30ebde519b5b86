package com.garvato.core.live.gson;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds SharpPhotoInfo from a parcel.
 */
class SharpPhotoInfoCreator implements Parcelable.Creator<SharpPhotoInfo> {
    @Override
    public SharpPhotoInfo createFromParcel(Parcel in) {
        // The parcel must hold what SharpPhotoInfo's writeToParcel wrote, in the same order.
        return new SharpPhotoInfo(in);
    }

    @Override
    public SharpPhotoInfo[] newArray(int size) {
        return new SharpPhotoInfo[size];
    }
}
