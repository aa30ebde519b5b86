/*
 * Rebuilds AdvertInfo objects and arrays for Parcelable through the raw Creator interface, whose
 * Object-returning methods forward to typed helpers.
 */
package com.yy.sdk.protocol.advert;

import android.os.Parcel;
import android.os.Parcelable;

final class AdvertInfoCreator implements Parcelable.Creator {

    public AdvertInfo createInfo(Parcel in) {
        return new AdvertInfo(in);
    }

    public AdvertInfo[] createArray(int size) {
        return new AdvertInfo[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.createInfo(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return this.createArray(size);
    }
}
