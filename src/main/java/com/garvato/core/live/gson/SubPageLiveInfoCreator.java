package com.garvato.core.live.gson;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds SubPageLiveInfo from a parcel.
 */
class SubPageLiveInfoCreator implements Parcelable.Creator<SubPageLiveInfo> {
    @Override
    public SubPageLiveInfo createFromParcel(Parcel in) {
        // The parcel must hold what SubPageLiveInfo's writeToParcel wrote, in the same order.
        return new SubPageLiveInfo(in);
    }

    @Override
    public SubPageLiveInfo[] newArray(int size) {
        return new SubPageLiveInfo[size];
    }
}
