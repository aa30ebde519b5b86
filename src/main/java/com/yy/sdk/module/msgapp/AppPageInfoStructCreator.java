package com.yy.sdk.module.msgapp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads an AppPageInfoStruct from a Parcel in the order writeToParcel writes it.
 */
final class AppPageInfoStructCreator implements Parcelable.Creator<AppPageInfoStruct> {

    @Override
    public AppPageInfoStruct createFromParcel(Parcel in) {
        AppPageInfoStruct info = new AppPageInfoStruct();
        // Reads must follow writeToParcel's order and types: pageType, then pageNum, both ints.
        info.pageType = in.readInt();
        info.pageNum = in.readInt();
        return info;
    }

    @Override
    public AppPageInfoStruct[] newArray(int size) {
        return new AppPageInfoStruct[size];
    }
}
