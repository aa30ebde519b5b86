package com.yy.iheima.chat.call;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The parties and settings of one free call: caller and callee (uid, phone), the call mode, and
 * the settings sent with the call-out (ParamConfigs). It goes to the call screen as the intent
 * extra "extra_call_params".
 */
public class P2pCallParams implements Parcelable {

    /** The settings of the call-out, and what the server answered about it. */
    public static class ParamConfigs {
        public int mLinkdRtt;
        public String mChannel;
        public String mCityCode;
        public int mLongtitude;
        public int mLatitude;
        public int mCountryType;
        public int mServiceId;
        /** 0: no VIP trial line, 1: trial, 2: trial going on. */
        public byte mVipTrialReqMode;
        /** 0: the month fee is not used, 1: it is. */
        public byte mUseMonthFee;
        public boolean mDirectDialOut;
        public boolean mSwitchToPrivateLine;
        /** The public account called (the call then goes out to uid 0). */
        public int mPublicAccount;
        public int mVipTrialAllocRes;
        public String mBlockMsg;
        public int mServerReason;
    }

    public int mCallerUid;
    public String mCallerPhone;
    public int mCalleeUid;
    public String mCalleePhone;
    /** 0: ordinary, 1: video, 2: the private line. */
    public int mCurCallMode;
    public ParamConfigs mParamConfigs = new ParamConfigs();

    public P2pCallParams() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, dropping or moving
     * a field on one side only shifts every later read and mixes up the values.
     */
    P2pCallParams(Parcel in) {
        mCallerUid = in.readInt();
        mCallerPhone = in.readString();
        mCalleeUid = in.readInt();
        mCalleePhone = in.readString();
        mCurCallMode = in.readInt();
        // The nested settings are flattened into the same parcel, not written as their own
        // Parcelable. They fill the instance made by the field initializer.
        ParamConfigs c = mParamConfigs;
        c.mLinkdRtt = in.readInt();
        c.mChannel = in.readString();
        c.mCityCode = in.readString();
        c.mLongtitude = in.readInt();
        c.mLatitude = in.readInt();
        c.mCountryType = in.readInt();
        c.mServiceId = in.readInt();
        c.mVipTrialReqMode = in.readByte();
        c.mUseMonthFee = in.readByte();
        // Any nonzero byte reads as true. writeToParcel only writes 1 or 0.
        c.mDirectDialOut = in.readByte() != 0;
        c.mSwitchToPrivateLine = in.readByte() != 0;
        c.mPublicAccount = in.readInt();
        c.mVipTrialAllocRes = in.readInt();
        c.mBlockMsg = in.readString();
        c.mServerReason = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mCallerUid);
        dest.writeString(mCallerPhone);
        dest.writeInt(mCalleeUid);
        dest.writeString(mCalleePhone);
        dest.writeInt(mCurCallMode);
        ParamConfigs c = mParamConfigs;
        dest.writeInt(c.mLinkdRtt);
        dest.writeString(c.mChannel);
        dest.writeString(c.mCityCode);
        dest.writeInt(c.mLongtitude);
        dest.writeInt(c.mLatitude);
        dest.writeInt(c.mCountryType);
        dest.writeInt(c.mServiceId);
        dest.writeByte(c.mVipTrialReqMode);
        dest.writeByte(c.mUseMonthFee);
        dest.writeByte((byte) (c.mDirectDialOut ? 1 : 0));
        dest.writeByte((byte) (c.mSwitchToPrivateLine ? 1 : 0));
        dest.writeInt(c.mPublicAccount);
        dest.writeInt(c.mVipTrialAllocRes);
        dest.writeString(c.mBlockMsg);
        dest.writeInt(c.mServerReason);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to flag.
        return 0;
    }

    /**
     * Parcelable needs this to rebuild the object from the intent extra.
     */
    public static final Creator<P2pCallParams> CREATOR = new Creator<P2pCallParams>() {
        @Override
        public P2pCallParams createFromParcel(Parcel source) {
            return new P2pCallParams(source);
        }

        @Override
        public P2pCallParams[] newArray(int size) {
            return new P2pCallParams[size];
        }
    };
}
