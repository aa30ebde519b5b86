/*
 * Implements the Parcelable.Creator for PYYMediaServerInfo. Each parcel is turned into a new
 * instance through its package-private Parcel constructor, and arrays are allocated empty.
 */
package com.yy.sdk.proto.call;

import android.os.Parcel;
import android.os.Parcelable;

final class PYYMediaServerInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return createInfo(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createInfoArray(size);
    }

    /**
     * Decoding happens inside the constructor, through readFromParcel.
     */
    public PYYMediaServerInfo createInfo(Parcel in) {
        return new PYYMediaServerInfo(in);
    }

    public PYYMediaServerInfo[] createInfoArray(int size) {
        return new PYYMediaServerInfo[size];
    }
}
