package sg.bigo.drarimex.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

import sg.bigo.drarimex.sdk.proto.call.PYYMediaServerInfo;

/**
 * Rebuilds CallParams from a Parcel, in the exact order CallParams.writeToParcel writes.
 */
final class CallParamsCreator implements Parcelable.Creator<CallParams> {

    @Override
    public CallParams createFromParcel(Parcel in) {
        CallParams p = new CallParams();
        // Every read must match writeToParcel in order and type; one read out of step shifts every
        // field after it.
        p.mCallerLinkdRtt = in.readInt();
        p.mCallerChannel = in.readInt();
        p.mCallerUid = in.readInt();
        p.mCalleeUid = in.readInt();
        p.mWeiHuiPeerUid = in.readInt();
        p.mPublicAccountUid = in.readInt();
        // Booleans travel as ints: 1 is true, any other value false.
        p.mCallerEnableWifiVoiceSet = in.readInt() == 1;
        p.mCallerHasSimCard = in.readInt() == 1;
        p.mCallerSwitchToPrivateLine = in.readInt() == 1;
        p.mCallerHasMicPermission = in.readInt() == 1;
        p.mCallerIsAirPlaneMode = in.readInt() == 1;
        p.mCallerLongtitude = in.readInt();
        p.mCallerLatitude = in.readInt();
        p.mCallerCountryType = in.readInt();
        p.mCallerWifiSignal = in.readInt();
        p.mCallServiceId = in.readInt();
        p.mCallerPhone = in.readString();
        p.mCalleePhone = in.readString();
        p.mCalleeOrigPhone = in.readString();
        p.mCallerMccMnc = in.readString();
        p.mCallerCityCode = in.readString();
        p.mSid = in.readInt();
        // written a second time by writeToParcel
        p.mWeiHuiPeerUid = in.readInt();
        p.mCurCallMode = in.readInt();
        p.mCurCallModePos = in.readInt();
        p.mMaxRtt = in.readInt();
        p.mCallWaitTs = in.readInt();
        p.mPartnerDialBackCallSpType = in.readInt();
        p.mNeedDialBackReqChannel = in.readInt() == 1;
        p.mReason = in.readInt();
        p.mBlockMsg = in.readString();
        p.mBillId = in.readLong();
        p.mStartTs = in.readLong();
        p.mReqTs = in.readLong();
        p.mResTs = in.readLong();
        // These fill the lists the new CallParams already holds instead of creating them, so those
        // lists must exist after construction.
        in.readTypedList(p.mMsInfos, PYYMediaServerInfo.CREATOR);
        in.readTypedList(p.mCallUidUser, CallModeQueryResInfo.PCallUidUser.CREATOR);
        in.readList(p.mCallModeQuence, Integer.class.getClassLoader());
        in.readList(p.mYYMeetLinePhones, String.class.getClassLoader());
        return p;
    }

    @Override
    public CallParams[] newArray(int size) {
        // Entries start null, as Parcelable.Creator expects.
        return new CallParams[size];
    }
}
