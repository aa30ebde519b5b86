package com.yy.sdk.protocol.sns;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a Comment from a Parcel through its readFromParcel.
 */
final class CommentCreator implements Parcelable.Creator<Comment> {

    @Override
    public Comment createFromParcel(Parcel source) {
        // Builds a new Comment on each call. readFromParcel must read what Comment's writeToParcel
        // wrote.
        Comment item = new Comment();
        item.readFromParcel(source);
        return item;
    }

    @Override
    public Comment[] newArray(int size) {
        return new Comment[size];
    }
}
