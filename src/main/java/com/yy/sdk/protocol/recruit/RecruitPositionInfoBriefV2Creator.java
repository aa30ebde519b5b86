package com.yy.sdk.protocol.recruit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a RecruitPositionInfoBrief_v2, reading in the order its writeToParcel writes: the v1
 * brief, welfare, logo, then the int and string extension maps as a count and key-value pairs.
 */
final class RecruitPositionInfoBriefV2Creator implements Parcelable.Creator<RecruitPositionInfoBrief_v2> {

    @Override
    public RecruitPositionInfoBrief_v2 createFromParcel(Parcel in) {
        RecruitPositionInfoBrief_v2 brief = new RecruitPositionInfoBrief_v2();
        // brief_v1 is dereferenced here, so the no-arg constructor must already have created it.
        brief.brief_v1.readFromParcel(in);
        brief.welfare = in.readInt();
        brief.logo = in.readInt();
        // Each map is a count and then key-value pairs; extension keys are full ints.
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            int key = in.readInt();
            brief.extend_int.put(key, in.readInt());
        }
        count = in.readInt();
        for (int i = 0; i < count; i++) {
            int key = in.readInt();
            brief.extend_string.put(key, in.readString());
        }
        return brief;
    }

    @Override
    public RecruitPositionInfoBrief_v2[] newArray(int size) {
        return new RecruitPositionInfoBrief_v2[size];
    }
}
