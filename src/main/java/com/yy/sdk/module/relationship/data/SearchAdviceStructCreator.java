/*
 * Parcelable factory for SearchAdviceStruct. createFromParcel goes through parseParcel to the
 * Parcel constructor, and newArray goes through newArrayOf to allocate a sized array.
 */
package com.yy.sdk.module.relationship.data;

import android.os.Parcel;
import android.os.Parcelable;

final class SearchAdviceStructCreator implements Parcelable.Creator<SearchAdviceStruct> {
    SearchAdviceStructCreator() {
    }

    @Override
    public SearchAdviceStruct createFromParcel(Parcel source) {
        return parseParcel(source);
    }

    @Override
    public SearchAdviceStruct[] newArray(int size) {
        return newArrayOf(size);
    }

    public SearchAdviceStruct parseParcel(Parcel source) {
        return new SearchAdviceStruct(source);
    }

    public SearchAdviceStruct[] newArrayOf(int size) {
        return new SearchAdviceStruct[size];
    }
}
