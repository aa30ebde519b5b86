/*
 * Rebuilds a CallParams from a Parcel by reading its fields one at a time in a fixed order, and
 * exposes that reader through the untyped Parcelable.Creator methods. A Parcel carries no field
 * names, so this order and each value's width must match the writing side exactly; one shifted
 * read misreads every later value.
 */
package sg.bigo.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

import sg.bigo.sdk.call.proto.PYYMediaServerInfo;

final class CallParamsCreator implements Parcelable.Creator {
    public CallParams readFromParcel(Parcel parcel) {
        // Fields are assigned directly on a default-constructed object; the list reads below fill
        // the existing list fields, so the constructor must have created them.
        CallParams callParams = new CallParams();
        // Booleans travel as ints: only exactly 1 reads as true, and any other value, such as 0 or
        // 2, reads as false.
        callParams.mCallerEnableWifiVoiceSet = parcel.readInt() == 1;
        callParams.mCallerHasSimCard = parcel.readInt() == 1;
        callParams.mCallerSwitchToPrivateLine = parcel.readInt() == 1;
        callParams.mCallerHasMicPermission = parcel.readInt() == 1;
        callParams.mCallerIsAirPlaneMode = parcel.readInt() == 1;
        callParams.mIsVip = parcel.readInt() == 1;
        callParams.mEnableAutoSwitchCallMode = parcel.readInt() == 1;
        callParams.mCallServiceId = parcel.readInt();
        callParams.mCallerChannel = parcel.readInt();
        // These two fields are read as single bytes, so the writer must use writeByte for them.
        callParams.mEmulatorBits = parcel.readByte();
        callParams.mUseMonthFee = parcel.readByte();
        callParams.mCallerLongtitude = parcel.readInt();
        callParams.mCallerLatitude = parcel.readInt();
        callParams.mCallerCountryType = parcel.readInt();
        callParams.mCallerMccMnc = parcel.readString();
        callParams.mCallerCityCode = parcel.readString();
        callParams.mCallerLinkdRtt = parcel.readInt();
        callParams.mCallerWifiSignal = parcel.readInt();
        callParams.mCallerUid = parcel.readInt();
        callParams.mCalleeUid = parcel.readInt();
        callParams.mCallerAccount = parcel.readString();
        callParams.mCalleeAccount = parcel.readString();
        callParams.mSid = parcel.readInt();
        callParams.mMaxRtt = parcel.readInt();
        callParams.mCallWaitTs = parcel.readInt();
        callParams.mPstn2Pstn3RDSpType = parcel.readInt();
        // The key is read as a full int and narrowed to short, keeping only its low 16 bits; 65537
        // would become 1.
        callParams.mPstn2Pstn3RDJindouKey = (short) parcel.readInt();
        callParams.mPstn2Pstn3RDJindouValue = parcel.readInt();
        callParams.mVipTrialReqMode = parcel.readInt();
        callParams.mVipTrialAllocRes = parcel.readInt();
        callParams.mResCode = parcel.readInt();
        callParams.mReason = parcel.readInt();
        callParams.mCalleeOnlineSt = parcel.readInt();
        callParams.mCalleeUVersion = parcel.readInt();
        callParams.mCallerUidAppIdType = parcel.readInt();
        callParams.mBlockMsg = parcel.readString();
        // Typed lists are rebuilt with each element class's CREATOR, in the order they were
        // written.
        parcel.readTypedList(callParams.mMsInfos, PYYMediaServerInfo.CREATOR);
        parcel.readTypedList(callParams.mCallUidUser, CallUidUser.CREATOR);
        // With a null class loader, Parcel uses its default loader for any custom element classes
        // in these untyped lists.
        parcel.readList(callParams.mCallModeQuence, null);
        parcel.readList(callParams.mYYMeetLinePhones, null);
        callParams.mBillId = parcel.readString();
        callParams.mQueryReqTs = parcel.readLong();
        callParams.mQueryResTs = parcel.readLong();
        callParams.mCurCallMode = parcel.readInt();
        return callParams;
    }

    public CallParams[] allocArray(int size) {
        return new CallParams[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return allocArray(size);
    }
}
