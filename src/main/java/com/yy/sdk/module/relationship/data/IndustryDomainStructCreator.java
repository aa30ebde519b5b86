/*
 * Parcelable factory for IndustryDomainStruct. createFromParcel goes through parseParcel to the
 * struct's Parcel constructor, and newArray goes through newArrayOf to allocate an array of the
 * requested size.
 */
package com.yy.sdk.module.relationship.data;

import android.os.Parcel;
import android.os.Parcelable;

final class IndustryDomainStructCreator implements Parcelable.Creator<IndustryDomainStruct> {
    IndustryDomainStructCreator() {
    }

    @Override
    public IndustryDomainStruct createFromParcel(Parcel source) {
        return parseParcel(source);
    }

    @Override
    public IndustryDomainStruct[] newArray(int size) {
        return newArrayOf(size);
    }

    public IndustryDomainStruct parseParcel(Parcel source) {
        return new IndustryDomainStruct(source);
    }

    public IndustryDomainStruct[] newArrayOf(int size) {
        return new IndustryDomainStruct[size];
    }
}
