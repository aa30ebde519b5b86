package com.yy.sdk.module.group.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of a create-group request: the local group number it answers, the new group's ids
 * and name, and which of the invited uids joined, were not friends or are blacklisted.
 */
public class CreateGroupResInfo implements Parcelable {
    public int mGroupNo;
    public String mGroupName;
    public int mNumberLimit;
    public int mSeqId;
    public short attr;
    public long mGid;
    public int mSid;
    public int mTimeStamp;
    /**
     * Starts as an empty list for a freshly built result. createFromParcel replaces it with
     * whatever ParcelLists.readIntList returns.
     */
    public List<Integer> mFriendUids = new ArrayList<Integer>();
    public List<String> mFriendUserNames;
    public List<Integer> mNotFriendUids;
    public List<String> mNotFriendUserNames;
    public List<Integer> mBlackUids;
    public List<String> mBlackUserNames;

    public static final Parcelable.Creator<CreateGroupResInfo> CREATOR = new Parcelable.Creator<CreateGroupResInfo>() {
        @Override
        public CreateGroupResInfo createFromParcel(Parcel in) {
            // Reads follow writeToParcel field for field, and each uid list is followed by its
            // name list. A field inserted on one side only shifts every later read.
            CreateGroupResInfo info = new CreateGroupResInfo();
            info.mGroupNo = in.readInt();
            info.mGroupName = in.readString();
            info.mNumberLimit = in.readInt();
            info.mSeqId = in.readInt();
            // attr is written as a full int and narrowed back here, so every short value
            // round-trips unchanged.
            info.attr = (short) in.readInt();
            info.mGid = in.readLong();
            info.mSid = in.readInt();
            info.mTimeStamp = in.readInt();
            info.mFriendUids = ParcelLists.readIntList(in);
            info.mFriendUserNames = in.createStringArrayList();
            info.mNotFriendUids = ParcelLists.readIntList(in);
            info.mNotFriendUserNames = in.createStringArrayList();
            info.mBlackUids = ParcelLists.readIntList(in);
            info.mBlackUserNames = in.createStringArrayList();
            return info;
        }

        @Override
        public CreateGroupResInfo[] newArray(int size) {
            return new CreateGroupResInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mGroupNo);
        out.writeString(mGroupName);
        out.writeInt(mNumberLimit);
        out.writeInt(mSeqId);
        out.writeInt(attr);
        out.writeLong(mGid);
        out.writeInt(mSid);
        out.writeInt(mTimeStamp);
        ParcelLists.writeIntList(out, mFriendUids);
        // writeStringList marks a null list, and createStringArrayList turns that marker back into
        // null, so absent name lists stay null rather than empty.
        out.writeStringList(mFriendUserNames);
        ParcelLists.writeIntList(out, mNotFriendUids);
        out.writeStringList(mNotFriendUserNames);
        ParcelLists.writeIntList(out, mBlackUids);
        out.writeStringList(mBlackUserNames);
    }

    @Override
    public String toString() {
        // sid is printed as unsigned, so an int of -1 shows as 4294967295.
        return "CreateGroupResInfo[groupNo=" + mGroupNo + ", gid=" + mGid + ", sid=" + (mSid & 0xFFFFFFFFL)
                + ", name=" + mGroupName + ", limit=" + mNumberLimit + ", seqId=" + mSeqId + "]";
    }
}
