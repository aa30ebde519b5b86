package com.yy.sdk.module.group.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One group of the user's group list: its ids, name, attributes and member uids.
 */
public class UserGroupInfo implements Parcelable {
    public long mGid;
    public int mSid;
    public int mTimeStamp;
    public int mGroupAttr;
    public long mParentId;
    public String mGroupName;
    public List<Integer> mMemberList;

    public static final Parcelable.Creator<UserGroupInfo> CREATOR = new Parcelable.Creator<UserGroupInfo>() {
        @Override
        public UserGroupInfo createFromParcel(Parcel in) {
            // Reads in the same order writeToParcel writes; the two must change together.
            UserGroupInfo info = new UserGroupInfo();
            info.mGid = in.readLong();
            info.mSid = in.readInt();
            info.mTimeStamp = in.readInt();
            info.mGroupAttr = in.readInt();
            info.mParentId = in.readLong();
            info.mGroupName = in.readString();
            // The member list comes last and may be null: ParcelLists sends null as a -1 count and
            // reads it back as null, not as an empty list.
            info.mMemberList = ParcelLists.readIntList(in);
            return info;
        }

        @Override
        public UserGroupInfo[] newArray(int size) {
            return new UserGroupInfo[size];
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
        out.writeInt(mGroupAttr);
        out.writeLong(mParentId);
        out.writeString(mGroupName);
        ParcelLists.writeIntList(out, mMemberList);
    }
}
