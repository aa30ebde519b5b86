package com.garvato.core.live.gson;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds HyperTextInfo from a parcel.
 */
class HyperTextInfoCreator implements Parcelable.Creator<HyperTextInfo> {
    @Override
    public HyperTextInfo createFromParcel(Parcel in) {
        // The parcel must hold what HyperTextInfo's writeToParcel wrote, in the same order.
        return new HyperTextInfo(in);
    }

    @Override
    public HyperTextInfo[] newArray(int size) {
        return new HyperTextInfo[size];
    }
}
