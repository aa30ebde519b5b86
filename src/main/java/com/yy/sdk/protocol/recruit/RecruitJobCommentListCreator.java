package com.yy.sdk.protocol.recruit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a RecruitJobCommentList from a Parcel through its readFromParcel.
 */
final class RecruitJobCommentListCreator implements Parcelable.Creator<RecruitJobCommentList> {

    @Override
    public RecruitJobCommentList createFromParcel(Parcel in) {
        RecruitJobCommentList list = new RecruitJobCommentList();
        // All field order lives in readFromParcel, so layout changes belong there and in
        // writeToParcel.
        list.readFromParcel(in);
        return list;
    }

    @Override
    public RecruitJobCommentList[] newArray(int size) {
        return new RecruitJobCommentList[size];
    }
}
