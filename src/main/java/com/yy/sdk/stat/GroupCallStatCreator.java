/*
 * Rebuilds GroupCallStat objects from a Parcel; the untyped createFromParcel and newArray
 * overrides delegate to readGroupCallStat and createArray.
 */
package com.yy.sdk.stat;

import android.os.Parcel;
import android.os.Parcelable;

final class GroupCallStatCreator implements Parcelable.Creator {

    public GroupCallStat readGroupCallStat(Parcel in) {
        return new GroupCallStat(in);
    }

    public GroupCallStat[] createArray(int size) {
        return new GroupCallStat[size];
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return readGroupCallStat(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }
}
