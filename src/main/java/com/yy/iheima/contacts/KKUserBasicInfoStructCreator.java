/*
 * Rebuilds KKUserBasicInfoStruct objects from a Parcel through its Parcel constructor, and makes
 * typed arrays for unparceling.
 */
package com.yy.iheima.contacts;

import android.os.Parcel;
import android.os.Parcelable;

final class KKUserBasicInfoStructCreator implements Parcelable.Creator<KKUserBasicInfoStruct> {

    public KKUserBasicInfoStructCreator() {
    }

    @Override
    public KKUserBasicInfoStruct createFromParcel(Parcel source) {
        return new KKUserBasicInfoStruct(source);
    }

    @Override
    public KKUserBasicInfoStruct[] newArray(int size) {
        return new KKUserBasicInfoStruct[size];
    }

}
