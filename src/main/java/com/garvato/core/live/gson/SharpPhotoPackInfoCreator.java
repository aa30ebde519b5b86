package com.garvato.core.live.gson;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds SharpPhotoPackInfo from a parcel.
 */
class SharpPhotoPackInfoCreator implements Parcelable.Creator<SharpPhotoPackInfo> {
    @Override
    public SharpPhotoPackInfo createFromParcel(Parcel in) {
        // The parcel must hold what SharpPhotoPackInfo's writeToParcel wrote, in the same order.
        return new SharpPhotoPackInfo(in);
    }

    @Override
    public SharpPhotoPackInfo[] newArray(int size) {
        return new SharpPhotoPackInfo[size];
    }
}
