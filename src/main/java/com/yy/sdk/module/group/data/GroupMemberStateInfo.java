package com.yy.sdk.module.group.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A change of the members of a group call: mFlag says which (0 the full status list, 1 added,
 * 2 changed, 3 removed), mMembers the uids and mStatus their states, index by index.
 */
public class GroupMemberStateInfo implements Parcelable {
    public long mGid;
    public int mSid;
    public String mGroupName;
    public int mFlag;
    public List<Integer> mMembers;
    /**
     * Parallel to mMembers: mStatus.get(i) is the state of mMembers.get(i), so both lists need the
     * same length and order.
     */
    public List<Short> mStatus;

    public static final Parcelable.Creator<GroupMemberStateInfo> CREATOR = new Parcelable.Creator<GroupMemberStateInfo>() {
        @Override
        public GroupMemberStateInfo createFromParcel(Parcel in) {
            // Read order mirrors writeToParcel. The member list is read as ints and then the
            // status list as shorts, and swapping them would misread both.
            GroupMemberStateInfo info = new GroupMemberStateInfo();
            info.mGid = in.readLong();
            info.mSid = in.readInt();
            info.mGroupName = in.readString();
            info.mFlag = in.readInt();
            info.mMembers = ParcelLists.readIntList(in);
            info.mStatus = ParcelLists.readShortList(in);
            return info;
        }

        @Override
        public GroupMemberStateInfo[] newArray(int size) {
            return new GroupMemberStateInfo[size];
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
        out.writeString(mGroupName);
        out.writeInt(mFlag);
        ParcelLists.writeIntList(out, mMembers);
        ParcelLists.writeShortList(out, mStatus);
    }

    @Override
    public String toString() {
        return "GroupMemberStateInfo[gid=" + mGid + ", flag=" + mFlag + ", members=" + mMembers
                + ", status=" + mStatus + "]";
    }
}
