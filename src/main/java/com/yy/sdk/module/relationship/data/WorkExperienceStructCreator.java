/*
 * Parcelable factory for WorkExperienceStruct. createFromParcel delegates through parseParcel to
 * the Parcel constructor, and newArray delegates to newArrayOf to allocate an array of the
 * requested size.
 */
package com.yy.sdk.module.relationship.data;

import android.os.Parcel;
import android.os.Parcelable;

final class WorkExperienceStructCreator implements Parcelable.Creator<WorkExperienceStruct> {
    WorkExperienceStructCreator() {
    }

    @Override
    public WorkExperienceStruct createFromParcel(Parcel source) {
        return parseParcel(source);
    }

    @Override
    public WorkExperienceStruct[] newArray(int size) {
        return newArrayOf(size);
    }

    public WorkExperienceStruct parseParcel(Parcel source) {
        return new WorkExperienceStruct(source);
    }

    public WorkExperienceStruct[] newArrayOf(int size) {
        return new WorkExperienceStruct[size];
    }
}
