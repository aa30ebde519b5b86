package com.yy.sdk.protocol.recruit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a RecruitJobCommentInfo, reading in the order its writeToParcel writes: the comment's
 * fields, then the int and string attribute maps as a count and key-value pairs.
 */
final class RecruitJobCommentInfoCreator implements Parcelable.Creator<RecruitJobCommentInfo> {

    /**
     * Every read below must stay in step with RecruitJobCommentInfo.writeToParcel, because a
     * Parcel has no field tags.
     */
    @Override
    public RecruitJobCommentInfo createFromParcel(Parcel in) {
        RecruitJobCommentInfo info = new RecruitJobCommentInfo();
        info.uid = in.readInt();
        info.nick_name = in.readString();
        info.icon_url = in.readString();
        info.comment_id = in.readLong();
        info.comment_time = in.readInt();
        info.comment_text = in.readString();
        info.type = in.readByte();
        // score arrives in an int slot and is narrowed to short, so values outside the short range
        // wrap.
        info.score = (short) in.readInt();
        // A count of zero or less reads no pairs.
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            // Keys are also int slots cast to short.
            short key = (short) in.readInt();
            info.mapIntAttr.put(key, in.readInt());
        }
        count = in.readInt();
        for (int i = 0; i < count; i++) {
            short key = (short) in.readInt();
            info.mapStrAttr.put(key, in.readString());
        }
        return info;
    }

    @Override
    public RecruitJobCommentInfo[] newArray(int size) {
        return new RecruitJobCommentInfo[size];
    }
}
