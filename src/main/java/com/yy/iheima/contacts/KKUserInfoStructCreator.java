/*
 * Rebuilds KKUserInfoStruct objects from a Parcel via its Parcel constructor, and makes typed
 * arrays when unparceling.
 */
package com.yy.iheima.contacts;

import android.os.Parcel;
import android.os.Parcelable;

final class KKUserInfoStructCreator implements Parcelable.Creator<KKUserInfoStruct> {

    public KKUserInfoStructCreator() {
    }

    @Override
    public KKUserInfoStruct createFromParcel(Parcel source) {
        return new KKUserInfoStruct(source);
    }

    @Override
    public KKUserInfoStruct[] newArray(int size) {
        return new KKUserInfoStruct[size];
    }
}
