package com.yy.sdk.module.videocommunity.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds a VideoSimpleItem from a Parcel by filling a new instance through readFromParcel.
 */
final class VideoSimpleItemCreator implements Parcelable.Creator<VideoSimpleItem> {

    @Override
    public VideoSimpleItem createFromParcel(Parcel source) {
        // Because a blank item is filled here, the field order is kept only in
        // VideoSimpleItem.readFromParcel.
        VideoSimpleItem item = new VideoSimpleItem();
        item.readFromParcel(source);
        return item;
    }

    @Override
    public VideoSimpleItem[] newArray(int size) {
        return new VideoSimpleItem[size];
    }
}
