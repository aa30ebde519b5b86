/*
 * Parcelable factory for IndustryInfoStruct. createFromParcel delegates through parseParcel to the
 * Parcel constructor, and newArray delegates to newArrayOf for a sized array.
 */
package com.yy.sdk.module.relationship.data;

import android.os.Parcel;
import android.os.Parcelable;

final class IndustryInfoStructCreator implements Parcelable.Creator<IndustryInfoStruct> {
    IndustryInfoStructCreator() {
    }

    @Override
    public IndustryInfoStruct createFromParcel(Parcel source) {
        return parseParcel(source);
    }

    @Override
    public IndustryInfoStruct[] newArray(int size) {
        return newArrayOf(size);
    }

    public IndustryInfoStruct parseParcel(Parcel source) {
        return new IndustryInfoStruct(source);
    }

    public IndustryInfoStruct[] newArrayOf(int size) {
        return new IndustryInfoStruct[size];
    }
}
