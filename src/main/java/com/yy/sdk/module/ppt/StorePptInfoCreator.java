/*
 * Parcelable.Creator that rebuilds StorePptInfo objects from a Parcel through StorePptInfo's
 * Parcel constructor. The untyped createFromParcel and newArray delegate to the typed helpers, so
 * arrays come back as StorePptInfo[].
 */
package com.yy.sdk.module.ppt;

import android.os.Parcel;
import android.os.Parcelable;

final class StorePptInfoCreator implements Parcelable.Creator {
    StorePptInfoCreator() {
    }

    public StorePptInfo createStorePptInfo(Parcel in) {
        return new StorePptInfo(in);
    }

    public StorePptInfo[] newStorePptInfoArray(int size) {
        return new StorePptInfo[size];
    }

    @Override
    public Object[] newArray(int size) {
        return newStorePptInfoArray(size);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createStorePptInfo(parcel);
    }
}
