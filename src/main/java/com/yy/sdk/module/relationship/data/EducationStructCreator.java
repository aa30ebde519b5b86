/*
 * Parcelable factory for EducationStruct. createFromParcel delegates to parseParcel, which calls
 * the Parcel constructor; newArray delegates to newArrayOf for an array of the given size.
 */
package com.yy.sdk.module.relationship.data;

import android.os.Parcel;
import android.os.Parcelable;

final class EducationStructCreator implements Parcelable.Creator<EducationStruct> {
    EducationStructCreator() {
    }

    @Override
    public EducationStruct createFromParcel(Parcel source) {
        return parseParcel(source);
    }

    @Override
    public EducationStruct[] newArray(int size) {
        return newArrayOf(size);
    }

    public EducationStruct parseParcel(Parcel source) {
        return new EducationStruct(source);
    }

    public EducationStruct[] newArrayOf(int size) {
        return new EducationStruct[size];
    }
}
