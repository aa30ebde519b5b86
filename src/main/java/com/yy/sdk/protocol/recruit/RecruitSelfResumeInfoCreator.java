package com.yy.sdk.protocol.recruit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a RecruitSelfResumeInfo, reading in the order its writeToParcel writes: the person's
 * fields, the education and job lists, then the wished job types as a count and key-value pairs.
 */
final class RecruitSelfResumeInfoCreator implements Parcelable.Creator<RecruitSelfResumeInfo> {

    @Override
    public RecruitSelfResumeInfo createFromParcel(Parcel in) {
        RecruitSelfResumeInfo info = new RecruitSelfResumeInfo();
        // Every read must stay in step with RecruitSelfResumeInfo.writeToParcel: the scalars and
        // strings, then the two lists, then the map.
        info.uid = in.readInt();
        info.telphone = in.readString();
        info.name = in.readString();
        info.gender = in.readInt();
        info.birthday = in.readInt();
        info.age = in.readInt();
        info.eduLevel = in.readInt();
        info.workStatus = in.readInt();
        info.workYearsLower = in.readInt();
        info.workYearsUpper = in.readInt();
        info.nowWorkType = in.readInt();
        info.expPayType = in.readInt();
        info.expPayLower = in.readInt();
        info.expPayUpper = in.readInt();
        info.lastLoginTime = in.readInt();
        info.currentPlace = in.readString();
        info.hometown = in.readString();
        info.expWorkPlace = in.readString();
        info.selfIntr = in.readString();
        info.selfTag = in.readString();
        info.iconUrl = in.readString();
        // readList appends, so the list is cleared first to keep anything already in it from
        // surviving ahead of the Parcel's entries.
        info.eduDetailInfo.clear();
        // The class loader resolves the list elements' classes.
        in.readList(info.eduDetailInfo, RecruitSelfResumeInfo.class.getClassLoader());
        info.jobDetailInfo.clear();
        in.readList(info.jobDetailInfo, RecruitSelfResumeInfo.class.getClassLoader());
        // The wished job types come as a count and then int-to-string pairs.
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            int key = in.readInt();
            info.expJobType.put(key, in.readString());
        }
        return info;
    }

    @Override
    public RecruitSelfResumeInfo[] newArray(int size) {
        return new RecruitSelfResumeInfo[size];
    }
}
