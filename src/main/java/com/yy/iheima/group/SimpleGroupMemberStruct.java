/*
 * Carries one group member's uid, group id, flag, name and remark.
 */
package com.yy.iheima.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * value object for group member
 */
public class SimpleGroupMemberStruct implements Parcelable {
    /**
     * The only constructor overwrites this initial value with its flag argument.
     */
    public int flag = 0x00010000;

    public int mUid;
    public int mGroudId;
    public String userName;
    public String remark;

    public SimpleGroupMemberStruct(int uid, int gid, int flag,String name,
            String remark) {
        super();
        this.mUid=uid;
        this.mGroudId=gid;
        this.flag=flag;
        this.userName=name;
        this.remark=remark;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
