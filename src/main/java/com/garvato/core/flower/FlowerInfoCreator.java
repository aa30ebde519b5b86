package com.garvato.core.flower;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds FlowerInfo from a parcel.
 */
class FlowerInfoCreator implements Parcelable.Creator<FlowerInfo> {
    /**
     * FlowerInfo(Parcel) must read fields in the order FlowerInfo writes them.
     */
    @Override
    public FlowerInfo createFromParcel(Parcel in) {
        return new FlowerInfo(in);
    }

    @Override
    public FlowerInfo[] newArray(int size) {
        return new FlowerInfo[size];
    }
}
