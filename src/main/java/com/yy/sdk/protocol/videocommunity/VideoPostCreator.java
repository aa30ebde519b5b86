package com.yy.sdk.protocol.videocommunity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for VideoPost, filling a new instance from the parcel.
 */
final class VideoPostCreator implements Parcelable.Creator {
    /**
     * The raw Creator type makes this return Object, so callers must cast the result to VideoPost.
     */
    @Override
    public Object createFromParcel(Parcel source) {
        return this.readPost(source);
    }

    @Override
    public Object[] newArray(int size) {
        return this.createPostArray(size);
    }

    /**
     * Field order comes from VideoPost.readFromParcel.
     */
    public VideoPost readPost(Parcel source) {
        // A new post is needed because readFromParcel appends to its lists and maps.
        VideoPost post = new VideoPost();
        post.readFromParcel(source);

        return post;
    }

    /**
     * Array elements start as null and are filled by the framework.
     */
    public VideoPost[] createPostArray(int size) {
        return new VideoPost[size];
    }
}
