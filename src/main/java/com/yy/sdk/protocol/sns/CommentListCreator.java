package com.yy.sdk.protocol.sns;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a CommentList from a Parcel through its readFromParcel.
 */
final class CommentListCreator implements Parcelable.Creator<CommentList> {

    @Override
    public CommentList createFromParcel(Parcel source) {
        // Builds a new CommentList on each call. readFromParcel must read what its writeToParcel
        // wrote.
        CommentList item = new CommentList();
        item.readFromParcel(source);
        return item;
    }

    @Override
    public CommentList[] newArray(int size) {
        return new CommentList[size];
    }
}
