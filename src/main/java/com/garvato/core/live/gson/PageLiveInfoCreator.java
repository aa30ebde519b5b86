package com.garvato.core.live.gson;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds SubPageLiveInfo.PageLiveInfo from a parcel.
 */
class PageLiveInfoCreator implements Parcelable.Creator<SubPageLiveInfo.PageLiveInfo> {
    @Override
    public SubPageLiveInfo.PageLiveInfo createFromParcel(Parcel in) {
        // The parcel must hold what PageLiveInfo's writeToParcel wrote, in the same order, base
        // fields included.
        return new SubPageLiveInfo.PageLiveInfo(in);
    }

    @Override
    public SubPageLiveInfo.PageLiveInfo[] newArray(int size) {
        return new SubPageLiveInfo.PageLiveInfo[size];
    }
}
