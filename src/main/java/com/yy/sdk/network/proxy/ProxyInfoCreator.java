/*
 * Parcelable.Creator for ProxyInfo: the untyped overrides delegate to typed helpers,
 * createFromParcel rebuilding through the ProxyInfo(Parcel) constructor and newArray allocating an
 * array of nulls.
 */
package com.yy.sdk.network.proxy;

import android.os.Parcel;
import android.os.Parcelable;

final class ProxyInfoCreator implements Parcelable.Creator {
    ProxyInfoCreator() {
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return create(source);
    }

    public ProxyInfo[] createArray(int size) {
        return new ProxyInfo[size];
    }

    public ProxyInfo create(Parcel source) {
        return new ProxyInfo(source);
    }
}
