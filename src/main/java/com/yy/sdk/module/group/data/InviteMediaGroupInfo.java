package com.yy.sdk.module.group.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An invitation into the voice call of a group, or its result: the group and who invited.
 */
public class InviteMediaGroupInfo implements Parcelable {
    public long mGid;
    public int mSid;
    public int mInvitor;

    public static final Parcelable.Creator<InviteMediaGroupInfo> CREATOR = new Parcelable.Creator<InviteMediaGroupInfo>() {
        @Override
        public InviteMediaGroupInfo createFromParcel(Parcel in) {
            // Fields are read in writeToParcel's order: gid as a long, then sid and invitor as
            // ints. Both invitations and their results share this one layout.
            InviteMediaGroupInfo info = new InviteMediaGroupInfo();
            info.mGid = in.readLong();
            info.mSid = in.readInt();
            info.mInvitor = in.readInt();
            return info;
        }

        @Override
        public InviteMediaGroupInfo[] newArray(int size) {
            return new InviteMediaGroupInfo[size];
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
        out.writeInt(mInvitor);
    }
}
