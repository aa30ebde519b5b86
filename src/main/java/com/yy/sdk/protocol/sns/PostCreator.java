package com.yy.sdk.protocol.sns;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a Post from a Parcel through its readFromParcel.
 */
final class PostCreator implements Parcelable.Creator<Post> {

    @Override
    public Post createFromParcel(Parcel source) {
        // Builds a new Post on each call. readFromParcel must read what its writeToParcel wrote.
        Post item = new Post();
        item.readFromParcel(source);
        return item;
    }

    @Override
    public Post[] newArray(int size) {
        return new Post[size];
    }
}
