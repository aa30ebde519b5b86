package com.yy.sdk.module.videocommunity.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds a VideoCommentItem from a Parcel by filling a new instance through readFromParcel.
 */
final class VideoCommentItemCreator implements Parcelable.Creator<VideoCommentItem> {

    @Override
    public VideoCommentItem createFromParcel(Parcel source) {
        // Because a blank item is filled here, the field order is kept only in
        // VideoCommentItem.readFromParcel.
        VideoCommentItem item = new VideoCommentItem();
        item.readFromParcel(source);
        return item;
    }

    @Override
    public VideoCommentItem[] newArray(int size) {
        return new VideoCommentItem[size];
    }
}
