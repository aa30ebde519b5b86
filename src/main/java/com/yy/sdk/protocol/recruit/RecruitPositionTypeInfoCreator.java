package com.yy.sdk.protocol.recruit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a RecruitPositionTypeInfo, reading in the order its writeToParcel writes: id, name,
 * the sub-type list and the hot degree.
 */
final class RecruitPositionTypeInfoCreator implements Parcelable.Creator<RecruitPositionTypeInfo> {

    @Override
    public RecruitPositionTypeInfo createFromParcel(Parcel in) {
        RecruitPositionTypeInfo info = new RecruitPositionTypeInfo();
        info.posTypeId = in.readInt();
        info.posTypeName = in.readString();
        // readList appends into posSubTypeInfos, so the constructor must have created it; the
        // class loader lets the elements be resolved.
        in.readList(info.posSubTypeInfos, RecruitPositionSubTypeInfo.class.getClassLoader());
        // hotDegree comes after the list, so writeToParcel must write it last.
        info.hotDegree = in.readInt();
        return info;
    }

    @Override
    public RecruitPositionTypeInfo[] newArray(int size) {
        return new RecruitPositionTypeInfo[size];
    }
}
