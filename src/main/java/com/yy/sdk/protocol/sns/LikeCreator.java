package com.yy.sdk.protocol.sns;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a Like from a Parcel through its readFromParcel.
 */
final class LikeCreator implements Parcelable.Creator<Like> {

    @Override
    public Like createFromParcel(Parcel source) {
        // Builds a new Like on each call. readFromParcel must read what its writeToParcel wrote.
        Like item = new Like();
        item.readFromParcel(source);
        return item;
    }

    @Override
    public Like[] newArray(int size) {
        return new Like[size];
    }
}
