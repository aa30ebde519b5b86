package com.garvato.core.live.gson;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds AnchorInfo from a parcel.
 */
class AnchorInfoCreator implements Parcelable.Creator<AnchorInfo> {
    @Override
    public AnchorInfo createFromParcel(Parcel in) {
        // The parcel must hold what AnchorInfo's writeToParcel wrote, in the same order.
        return new AnchorInfo(in);
    }

    @Override
    public AnchorInfo[] newArray(int size) {
        return new AnchorInfo[size];
    }
}
