/*
 * Carries extra billing, service and VIP-trial values for starting a call and moves them through
 * an Android Parcel. writeToParcel and readFromParcel mirror each other field for field, so any
 * new field must be added at the same position in both.
 */
package com.yy.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

public class CallStartExtraParams implements Parcelable {
    public long mBillId;
    public long mOutsideCallStartTs;
    public boolean mReqChannelForRemote;
    public int mCallServiceId;
    public int mPartnerDialBackCallSpType; //对端回拨呼叫的sp类型

    //vip相关
    public int mVipTrialAllocRes;   // vip体验分配结果
    public int mVipTrial;           // vip体验模式
    public byte mUseMonthFee;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mBillId);
        dest.writeLong(mOutsideCallStartTs);
        dest.writeInt(mReqChannelForRemote ? 1 : 0);
        dest.writeInt(mCallServiceId);
        dest.writeInt(mPartnerDialBackCallSpType);

        dest.writeInt(mVipTrialAllocRes);
        dest.writeInt(mVipTrial);
        dest.writeByte(mUseMonthFee);
    }


    public void readFromParcel(Parcel source) {
        mBillId = source.readLong();
        mOutsideCallStartTs = source.readLong();
        // Only a stored 1 reads back as true. writeToParcel writes just 1 or 0 here, but any other
        // int would become false.
        mReqChannelForRemote = source.readInt()==1 ? true : false;
        mCallServiceId = source.readInt();
        mPartnerDialBackCallSpType = source.readInt();

        mVipTrialAllocRes = source.readInt();
        mVipTrial = source.readInt();
        mUseMonthFee = source.readByte();
    }

    public static final Parcelable.Creator<CallStartExtraParams> CREATOR = new CallStartExtraParamsCreator();

    public CallStartExtraParams() {}

    /**
     * Package-private, so only code in this package can rebuild an instance straight from a parcel
     * positioned at data written by writeToParcel.
     */
    CallStartExtraParams(Parcel source) {
        readFromParcel(source);
    }
}
