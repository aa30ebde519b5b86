package com.yy.sdk.module.group.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A member leaving a group: the group, who left and when.
 */
public class LeaveGroupInfo implements Parcelable {
    public long mGid;
    public int mSid;
    public int mLeaver;
    public long mPreTime;
    public long mSendTime;
    public int groupAttr;
    public long parentId;

    /**
     * mSendSeq is the final field in the parcel, so new fields belong after it in both methods.
     */
    public long mSendSeq;

    public static final Parcelable.Creator<LeaveGroupInfo> CREATOR = new Parcelable.Creator<LeaveGroupInfo>() {
        @Override
        public LeaveGroupInfo createFromParcel(Parcel in) {
            // Reads mirror writeToParcel: gid, sid, leaver, two long times, groupAttr, parentId,
            // then mSendSeq. Parcel reads by position only, so both methods must change together.
            LeaveGroupInfo info = new LeaveGroupInfo();
            info.mGid = in.readLong();
            info.mSid = in.readInt();
            info.mLeaver = in.readInt();
            info.mPreTime = in.readLong();
            info.mSendTime = in.readLong();
            info.groupAttr = in.readInt();
            info.parentId = in.readLong();
            info.mSendSeq = in.readLong();
            return info;
        }

        @Override
        public LeaveGroupInfo[] newArray(int size) {
            return new LeaveGroupInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(mGid);
        out.writeInt(mSid);
        out.writeInt(mLeaver);
        out.writeLong(mPreTime);
        out.writeLong(mSendTime);
        out.writeInt(groupAttr);
        out.writeLong(parentId);
        out.writeLong(mSendSeq);
    }
}
