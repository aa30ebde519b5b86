package com.yy.sdk.module.group.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The result of an invite-to-group request: the group, and which invitees joined, were not
 * friends or are blacklisted.
 */
public class InviteGroupResInfo implements Parcelable {
    public long mGid;
    public int mSid;
    public int mTimeStamp;
    public int mNumberLimit;
    public int mSeqId;
    public int groupAttr;
    public long parentId;
    public List<Integer> mFriendUids;
    public List<Integer> mNotFriendUids;
    public List<String> mNotFriendUserNames;
    public List<Integer> mBlackUids;
    public List<String> mBlackUserNames;

    public long sendSeq;
    /**
     * This field is declared after sendSeq and is also written and read after it, at the very end.
     * In CreateGroupResInfo, by contrast, the friend names follow the friend uids. Keep both
     * methods in step.
     */
    public List<String> mFriendUserNames;

    public static final Parcelable.Creator<InviteGroupResInfo> CREATOR = new Parcelable.Creator<InviteGroupResInfo>() {
        @Override
        public InviteGroupResInfo createFromParcel(Parcel in) {
            // Reads mirror writeToParcel one to one. Parcels carry no field tags, so a mismatch
            // silently misreads every later field.
            InviteGroupResInfo info = new InviteGroupResInfo();
            info.mGid = in.readLong();
            info.mSid = in.readInt();
            info.mTimeStamp = in.readInt();
            info.mNumberLimit = in.readInt();
            info.mSeqId = in.readInt();
            info.groupAttr = in.readInt();
            info.parentId = in.readLong();
            info.mFriendUids = ParcelLists.readIntList(in);
            // Here the not-friend uids come directly after the friend uids, with no name list
            // between them. The friend names come only after sendSeq.
            info.mNotFriendUids = ParcelLists.readIntList(in);
            info.mNotFriendUserNames = in.createStringArrayList();
            info.mBlackUids = ParcelLists.readIntList(in);
            info.mBlackUserNames = in.createStringArrayList();
            info.sendSeq = in.readLong();
            info.mFriendUserNames = in.createStringArrayList();
            return info;
        }

        @Override
        public InviteGroupResInfo[] newArray(int size) {
            return new InviteGroupResInfo[size];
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
        out.writeInt(mNumberLimit);
        out.writeInt(mSeqId);
        out.writeInt(groupAttr);
        out.writeLong(parentId);
        ParcelLists.writeIntList(out, mFriendUids);
        ParcelLists.writeIntList(out, mNotFriendUids);
        out.writeStringList(mNotFriendUserNames);
        ParcelLists.writeIntList(out, mBlackUids);
        out.writeStringList(mBlackUserNames);
        out.writeLong(sendSeq);
        out.writeStringList(mFriendUserNames);
    }
}
