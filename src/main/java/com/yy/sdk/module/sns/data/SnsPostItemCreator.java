package com.yy.sdk.module.sns.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds a SnsPostItem from a Parcel by filling a new instance through readFromParcel.
 */
final class SnsPostItemCreator implements Parcelable.Creator<SnsPostItem> {

    @Override
    public SnsPostItem createFromParcel(Parcel source) {
        // Because a blank item is filled here, the read order is kept only in
        // SnsPostItem.readFromParcel.
        SnsPostItem item = new SnsPostItem();
        item.readFromParcel(source);
        return item;
    }

    @Override
    public SnsPostItem[] newArray(int size) {
        return new SnsPostItem[size];
    }
}
