package com.yy.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.sdk.proto.call.PYYMediaServerInfo;

/**
 * Reads CallParams back from a Parcel, field for field in the order writeToParcel writes them.
 */
final class CallParamsCreator implements Parcelable.Creator<CallParams> {

    @Override
    public CallParams createFromParcel(Parcel source) {
        CallParams p = new CallParams();
        // Each read must match the writer's field, type and position; one mismatch shifts every
        // later field.
        p.mCallerLinkdRtt = source.readInt();
        p.mCallerChannel = source.readInt();
        p.mCallerUid = source.readInt();
        p.mCalleeUid = source.readInt();
        p.mWeiHuiPeerUid = source.readInt();
        p.mPublicAccountUid = source.readInt();

        // Booleans travel as ints, and any nonzero value is true.
        p.mCallerEnableWifiVoiceSet = source.readInt() != 0;
        p.mCallerHasSimCard = source.readInt() != 0;
        p.mCallerSwitchToPrivateLine = source.readInt() != 0;
        p.mCallerHasMicPermission = source.readInt() != 0;
        p.mCallerIsAirPlaneMode = source.readInt() != 0;
        p.mIsVip = source.readInt() != 0;
        p.mDirectDialOut = source.readInt() != 0;

        p.mCallerLongtitude = source.readInt();
        p.mCallerLatitude = source.readInt();
        p.mCallerCountryType = source.readInt();
        p.mCallerWifiSignal = source.readInt();

        p.mCallServiceId = source.readInt();

        p.mCallerPhone = source.readString();
        p.mCalleePhone = source.readString();
        p.mCalleeOrigPhone = source.readString();
        p.mCallerMccMnc = source.readString();
        p.mCallerCityCode = source.readString();

        // mSid comes next, then a second mWeiHuiPeerUid that replaces the first. Both reads are
        // needed to stay in step.
        p.mSid = source.readInt();
        // the second copy of mWeiHuiPeerUid
        p.mWeiHuiPeerUid = source.readInt();
        p.mCurCallMode = source.readInt();
        p.mCurCallModePos = source.readInt();

        p.mMaxRtt = source.readInt();
        p.mCallWaitTs = source.readInt();
        p.mPartnerDialBackCallSpType = source.readInt();
        p.mVipTrialReqMode = source.readInt();
        p.mVipTrialAllocRes = source.readInt();
        // This is a single byte, so the writer must write a byte here, not an int.
        p.mUseMonthFee = source.readByte();
        p.mCalleeOnlineState = source.readInt();
        p.mCalleeOnlineUVersion = source.readInt();

        p.mNeedDialBackReqChannel = source.readInt() != 0;

        p.mReason = source.readInt();
        p.mBlockMsg = source.readString();
        p.mBillId = source.readLong();
        p.mStartTs = source.readLong();
        p.mReqTs = source.readLong();
        p.mResTs = source.readLong();

        // Reads into the lists CallParams already holds, which must not be null.
        source.readTypedList(p.mMsInfos, PYYMediaServerInfo.CREATOR);
        source.readTypedList(p.mCallUidUser, CallModeQueryResInfo.PCallUidUser.CREATOR);
        source.readList(p.mCallModeQuence, Integer.class.getClassLoader());
        source.readList(p.mYYMeetLinePhones, String.class.getClassLoader());
        p.callerName = source.readString();
        p.phoneNumber = source.readString();
        p.uid = source.readInt();
        return p;
    }

    @Override
    public CallParams[] newArray(int size) {
        return new CallParams[size];
    }
}
