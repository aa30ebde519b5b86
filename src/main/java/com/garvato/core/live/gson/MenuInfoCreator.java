package com.garvato.core.live.gson;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds MenuInfo from a parcel.
 */
class MenuInfoCreator implements Parcelable.Creator<MenuInfo> {
    @Override
    public MenuInfo createFromParcel(Parcel in) {
        // The parcel must hold what MenuInfo's writeToParcel wrote, in the same order.
        return new MenuInfo(in);
    }

    @Override
    public MenuInfo[] newArray(int size) {
        return new MenuInfo[size];
    }
}
