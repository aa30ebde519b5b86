package com.yy.sdk.module.group.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The call state of a group as the server reports it (1 and 2 as GroupController reads them).
 */
public class GroupStateInfo implements Parcelable {
    public long mGid;
    public int mSid;
    public int mState;

    public static final Parcelable.Creator<GroupStateInfo> CREATOR = new Parcelable.Creator<GroupStateInfo>() {
        @Override
        public GroupStateInfo createFromParcel(Parcel in) {
            // Reads mirror writeToParcel: gid as a long, then sid and state as ints. A field added
            // to one method must be added at the same position in the other.
            GroupStateInfo info = new GroupStateInfo();
            info.mGid = in.readLong();
            info.mSid = in.readInt();
            info.mState = in.readInt();
            return info;
        }

        @Override
        public GroupStateInfo[] newArray(int size) {
            return new GroupStateInfo[size];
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
        out.writeInt(mState);
    }
}
