package com.yy.sdk.module.group.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * An invitation into a group pushed by the server: the group, who invited, when, and the
 * invited members.
 */
public class InviteGroupInfo implements Parcelable {
    public long mGid;
    public int mSid;
    public int mTimeStamp;
    public long mPreTime;
    public long mSendTime;
    public int mInvitor;
    public String mGroupName;
    public int mGroupAttr;
    public long mParentId;
    public List<Integer> mFriendUids;
    public List<String> mFriendUserNames;

    /**
     * Written and read last, after the friend name list. A field inserted before it in only one
     * method would shift this read.
     */
    public long sendSeq;

    public static final Parcelable.Creator<InviteGroupInfo> CREATOR = new Parcelable.Creator<InviteGroupInfo>() {
        @Override
        public InviteGroupInfo createFromParcel(Parcel in) {
            // Read order mirrors writeToParcel exactly, including the mix of long times and the
            // int timestamp. A Parcel carries no field tags, so any mismatch silently reads wrong
            // values.
            InviteGroupInfo info = new InviteGroupInfo();
            info.mGid = in.readLong();
            info.mSid = in.readInt();
            info.mTimeStamp = in.readInt();
            info.mPreTime = in.readLong();
            info.mSendTime = in.readLong();
            info.mInvitor = in.readInt();
            info.mGroupName = in.readString();
            info.mGroupAttr = in.readInt();
            info.mParentId = in.readLong();
            info.mFriendUids = ParcelLists.readIntList(in);
            // A null name list is written as a null marker and comes back as null, not as an empty
            // list.
            info.mFriendUserNames = in.createStringArrayList();
            info.sendSeq = in.readLong();
            return info;
        }

        @Override
        public InviteGroupInfo[] newArray(int size) {
            return new InviteGroupInfo[size];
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
        out.writeInt(mTimeStamp);
        out.writeLong(mPreTime);
        out.writeLong(mSendTime);
        out.writeInt(mInvitor);
        out.writeString(mGroupName);
        out.writeInt(mGroupAttr);
        out.writeLong(mParentId);
        ParcelLists.writeIntList(out, mFriendUids);
        out.writeStringList(mFriendUserNames);
        out.writeLong(sendSeq);
    }
}
