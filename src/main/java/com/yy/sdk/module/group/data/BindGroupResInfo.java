package com.yy.sdk.module.group.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The result of binding a group to a call session: the group it was for.
 */
public class BindGroupResInfo implements Parcelable {
    public long mGid;
    public int mSid;

    public static final Parcelable.Creator<BindGroupResInfo> CREATOR = new Parcelable.Creator<BindGroupResInfo>() {
        @Override
        public BindGroupResInfo createFromParcel(Parcel in) {
            // Fields are read in the order writeToParcel writes them, gid as a long and then sid
            // as an int. Changing either side alone misreads the parcel.
            BindGroupResInfo info = new BindGroupResInfo();
            info.mGid = in.readLong();
            info.mSid = in.readInt();
            return info;
        }

        @Override
        public BindGroupResInfo[] newArray(int size) {
            return new BindGroupResInfo[size];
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
    }
}
