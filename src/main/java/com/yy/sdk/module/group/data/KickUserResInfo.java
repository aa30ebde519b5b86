package com.yy.sdk.module.group.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The result of removing members from a group: the group it was for.
 */
public class KickUserResInfo implements Parcelable {
    public long mGid;
    public int mSid;

    /**
     * sendSeq and mRes follow gid and sid in both directions. Keep their long-then-int order the
     * same in createFromParcel and writeToParcel.
     */
    public long sendSeq;
    public int mRes;

    public static final Parcelable.Creator<KickUserResInfo> CREATOR = new Parcelable.Creator<KickUserResInfo>() {
        @Override
        public KickUserResInfo createFromParcel(Parcel in) {
            // Any change to this read sequence must be mirrored in writeToParcel, because Parcel
            // reads by position only.
            KickUserResInfo info = new KickUserResInfo();
            info.mGid = in.readLong();
            info.mSid = in.readInt();
            info.sendSeq = in.readLong();
            info.mRes = in.readInt();
            return info;
        }

        @Override
        public KickUserResInfo[] newArray(int size) {
            return new KickUserResInfo[size];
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
        out.writeLong(sendSeq);
        out.writeInt(mRes);
    }
}
