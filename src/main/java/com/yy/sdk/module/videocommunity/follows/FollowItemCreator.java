package com.yy.sdk.module.videocommunity.follows;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds a FollowItem from a Parcel by filling a new instance through readFromParcel.
 */
final class FollowItemCreator implements Parcelable.Creator<FollowItem> {

    @Override
    public FollowItem createFromParcel(Parcel source) {
        FollowItem item = new FollowItem();
        item.readFromParcel(source);
        return item;
    }

    @Override
    public FollowItem[] newArray(int size) {
        return new FollowItem[size];
    }
}
