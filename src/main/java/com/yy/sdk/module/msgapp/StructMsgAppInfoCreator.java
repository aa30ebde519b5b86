package com.yy.sdk.module.msgapp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a StructMsgAppInfo from a Parcel in the order writeToParcel writes it.
 */
final class StructMsgAppInfoCreator implements Parcelable.Creator<StructMsgAppInfo> {

    @Override
    public StructMsgAppInfo createFromParcel(Parcel in) {
        StructMsgAppInfo info = new StructMsgAppInfo();
        // Order and types must match writeToParcel exactly, or every later read is shifted.
        // downloadNum is a long and isNewApp a single byte.
        info._id = in.readInt();
        info.pkgname = in.readString();
        info.iconurl = in.readString();
        info.name = in.readString();
        info.description = in.readString();
        info.download_url = in.readString();
        info.reward_minute = in.readInt();
        info.reward_game = in.readInt();
        info.priority = in.readInt();
        info.off_time = in.readInt();
        info.downloadNum = in.readLong();
        info.isNewApp = in.readByte();
        return info;
    }

    @Override
    public StructMsgAppInfo[] newArray(int size) {
        return new StructMsgAppInfo[size];
    }
}
