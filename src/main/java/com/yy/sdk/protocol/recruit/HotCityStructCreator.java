package com.yy.sdk.protocol.recruit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a HotCityStruct from a Parcel through its Parcel constructor.
 */
final class HotCityStructCreator implements Parcelable.Creator<HotCityStruct> {

    @Override
    public HotCityStruct createFromParcel(Parcel in) {
        // The fields are read by the HotCityStruct(Parcel) constructor, so their read order lives
        // there.
        return new HotCityStruct(in);
    }

    @Override
    public HotCityStruct[] newArray(int size) {
        // Required by Parcelable.Creator; the array's slots start out null.
        return new HotCityStruct[size];
    }
}
