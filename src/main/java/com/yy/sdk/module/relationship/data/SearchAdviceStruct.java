/*
 * Parcelable pair of a search suggestion string and its reference count. The Parcel constructor
 * reads the string, then the int, matching writeToParcel, and CREATOR rebuilds instances through
 * that constructor.
 */
package com.yy.sdk.module.relationship.data;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchAdviceStruct implements Parcelable {

    public String mAdviceItem;
    public int mRefCount;

    public static final Parcelable.Creator<SearchAdviceStruct> CREATOR = new SearchAdviceStructCreator();

    public SearchAdviceStruct(Parcel in) {
        this.mAdviceItem = in.readString();
        this.mRefCount = in.readInt();
    }

    public SearchAdviceStruct() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mAdviceItem);
        dest.writeInt(this.mRefCount);
    }
}
