package com.yy.sdk.module.group.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A member removed from a group by an admin: the group, who was removed, by whom, when and why.
 */
public class NotifyKickedInfo implements Parcelable {
    public long mGid;
    public int mSid;
    public int mKickedUid;
    public int mAdmin;
    public long mPreTime;
    public long mSendTime;
    public int groupAttr;
    public long parentId;
    public int reason;
    public String groupName;

    public long mSendSeq;

    public static final Parcelable.Creator<NotifyKickedInfo> CREATOR = new Parcelable.Creator<NotifyKickedInfo>() {
        @Override
        public NotifyKickedInfo createFromParcel(Parcel in) {
            // Reads the fields in exactly the order writeToParcel writes them. A field added,
            // dropped or moved on one side must change on the other too, or every later field is
            // read from the wrong bytes.
            NotifyKickedInfo info = new NotifyKickedInfo();
            info.mGid = in.readLong();
            info.mSid = in.readInt();
            info.mKickedUid = in.readInt();
            info.mAdmin = in.readInt();
            info.mPreTime = in.readLong();
            info.mSendTime = in.readLong();
            info.groupAttr = in.readInt();
            info.parentId = in.readLong();
            info.reason = in.readInt();
            // groupName may be null: writeString and readString carry a null string as null.
            info.groupName = in.readString();
            info.mSendSeq = in.readLong();
            return info;
        }

        @Override
        public NotifyKickedInfo[] newArray(int size) {
            return new NotifyKickedInfo[size];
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
        out.writeInt(mKickedUid);
        out.writeInt(mAdmin);
        out.writeLong(mPreTime);
        out.writeLong(mSendTime);
        out.writeInt(groupAttr);
        out.writeLong(parentId);
        out.writeInt(reason);
        out.writeString(groupName);
        // mSendSeq is written last, after the string, to match the last read in createFromParcel.
        out.writeLong(mSendSeq);
    }
}
