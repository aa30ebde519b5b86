/*
 * Holds the parameters of one call and carries them between processes as an Android Parcelable.
 * Callers fill the public fields directly. writeToParcel flattens them in a fixed order of ints,
 * strings, longs and lists, and the static CREATOR rebuilds an instance on the receiving side.
 * copy() builds a second instance with its own lists. toString() renders the state as one log line
 * grouped into caller, callee and call sections.
 */
package sg.bigo.drarimex.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import sg.bigo.drarimex.sdk.proto.call.PYYMediaServerInfo;

public class CallParams implements Parcelable {

    public int mCallerLinkdRtt;
	public int mCallerChannel;
    public int mCallerUid;
    public int mCalleeUid;
    public boolean mCallerEnableWifiVoiceSet;
    public boolean mCallerHasSimCard;
    public boolean mCallerSwitchToPrivateLine;
    /**
     * Starts true, so an instance that is never told otherwise reports microphone permission as
     * granted in both toString and the parcel.
     */
    public boolean mCallerHasMicPermission = true;
    public boolean mCallerIsAirPlaneMode;
    public int mCallerLongtitude;
    public int mCallerLatitude;
    public int mCallerCountryType;
    public int mCallServiceId;
    public String mCallerPhone;
    public String mCalleePhone;
    public String mCallerMccMnc;
    public String mCallerCityCode;
    public int mCallerWifiSignal;
    public int mSid;
    public int mWeiHuiPeerUid;
    public int mCurCallModePos;
    public int mCurCallMode = 0;
    public int mMaxRtt;
    public long mBillId;
    public long mStartTs;
    /**
     * The three lists start empty rather than null, so a freshly built instance can be parceled,
     * copied and printed without null checks. The two typed lists go through writeTypedList, which
     * requires their element types to be Parcelable.
     */
    public ArrayList<PYYMediaServerInfo> mMsInfos = new ArrayList<PYYMediaServerInfo>();
    public ArrayList<CallModeQueryResInfo.PCallUidUser> mCallUidUser = new ArrayList<CallModeQueryResInfo.PCallUidUser>();
    public ArrayList<Integer> mCallModeQuence = new ArrayList<Integer>();
    public String mCalleeOrigPhone;
    public int mReason;
    public String mBlockMsg;
    public int mCallWaitTs;
    public boolean mNeedDialBackReqChannel;
    public long mReqTs;  // 统计信息：终端发起呼叫请求
    public long mResTs;  // 统计信息：终端收到呼叫结果
    public int mPartnerDialBackCallSpType;
    public int mPublicAccountUid;
    public ArrayList<String> mYYMeetLinePhones = new ArrayList<String>();

    public CallParams() {


    }

    /**
     * No file descriptors are carried, so the contents flag is zero.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the wire format: the side that rebuilds the object must read values
     * in exactly this sequence and with the same types, since a Parcel carries no field names and
     * a mismatch shifts every later value. Booleans travel as ints, 1 for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mCallerLinkdRtt);
	    out.writeInt(mCallerChannel);
        out.writeInt(mCallerUid);
        out.writeInt(mCalleeUid);
        out.writeInt(mWeiHuiPeerUid);
        out.writeInt(mPublicAccountUid);
        out.writeInt(mCallerEnableWifiVoiceSet ? 1 : 0);
        out.writeInt(mCallerHasSimCard ? 1 : 0);
        out.writeInt(mCallerSwitchToPrivateLine ? 1 : 0);
        out.writeInt(mCallerHasMicPermission ? 1 : 0);
        out.writeInt(mCallerIsAirPlaneMode ? 1 : 0);
        out.writeInt(mCallerLongtitude);
        out.writeInt(mCallerLatitude);
        out.writeInt(mCallerCountryType);
        out.writeInt(mCallerWifiSignal);
        out.writeInt(mCallServiceId);
        out.writeString(mCallerPhone);
        out.writeString(mCalleePhone);
        out.writeString(mCalleeOrigPhone);
        out.writeString(mCallerMccMnc);
        out.writeString(mCallerCityCode);
        out.writeInt(mSid);
        out.writeInt(mWeiHuiPeerUid);
        out.writeInt(mCurCallMode);
        out.writeInt(mCurCallModePos);
        out.writeInt(mMaxRtt);
	    out.writeInt(mCallWaitTs);
        out.writeInt(mPartnerDialBackCallSpType);
        out.writeInt(mNeedDialBackReqChannel ? 1 : 0);
        out.writeInt(mReason);
        out.writeString(mBlockMsg);
        out.writeLong(mBillId);
        out.writeLong(mStartTs);
        out.writeLong(mReqTs);
        out.writeLong(mResTs);
        // writeTypedList writes the list size and then each element's own parcel form. writeList
        // below tags each Integer or String with its type instead.
        out.writeTypedList(mMsInfos);
        out.writeTypedList(mCallUidUser);
        out.writeList(mCallModeQuence);
        out.writeList(mYYMeetLinePhones);
    }

    /**
     * Rebuilding from a Parcel is delegated to CallParamsCreator rather than done in this class.
     */
    public static final Parcelable.Creator<CallParams> CREATOR = new CallParamsCreator();

    /**
     * Scalars and string references are assigned across, and each list is filled with addAll.
     * Adding to or removing from the copy's lists therefore leaves the source's lists alone, but
     * the element objects themselves are shared by both instances.
     */
    public CallParams copy() {
        CallParams nParams = new CallParams();
        nParams.mCallerLinkdRtt = mCallerLinkdRtt;
	    nParams.mCallerChannel = mCallerChannel;
        nParams.mCallerUid = mCallerUid;
        nParams.mCalleeUid = mCalleeUid;
        nParams.mCallerEnableWifiVoiceSet = mCallerEnableWifiVoiceSet;
        nParams.mCallerHasSimCard = mCallerHasSimCard;
        nParams.mCallerSwitchToPrivateLine = mCallerSwitchToPrivateLine;
        nParams.mCallerLongtitude = mCallerLongtitude;
        nParams.mCallerLatitude = mCallerLatitude;
        nParams.mCallerCountryType = mCallerCountryType;
        nParams.mCallServiceId = mCallServiceId;
        nParams.mCallerPhone = mCallerPhone;
        nParams.mCalleePhone = mCalleePhone;
        nParams.mCalleeOrigPhone = mCalleeOrigPhone;
        nParams.mCallerMccMnc = mCallerMccMnc;
        nParams.mCallerCityCode = mCallerCityCode;
        nParams.mSid = mSid;
        nParams.mWeiHuiPeerUid = mWeiHuiPeerUid;
        nParams.mPublicAccountUid = mPublicAccountUid;
        nParams.mCurCallMode = mCurCallMode;
        nParams.mCurCallModePos = mCurCallModePos;
        nParams.mBillId = mBillId;
        nParams.mStartTs = mStartTs;
        nParams.mReqTs = mReqTs;
        nParams.mResTs = mResTs;
        nParams.mPartnerDialBackCallSpType = mPartnerDialBackCallSpType;
        nParams.mMsInfos.addAll(mMsInfos);
        nParams.mCallUidUser.addAll(mCallUidUser);
        nParams.mCallModeQuence.addAll(mCallModeQuence);
        nParams.mYYMeetLinePhones.addAll(mYYMeetLinePhones);
        return nParams;
    }

    /**
     * Builds one long line with no newlines; sections start with headings such as "caller stat
     * info:", and each value has a "#" prefix.
     */
    @Override
    public String toString() {
        StringBuilder output = new StringBuilder();
        output.append("caller stat info:");
        // Masking with 0xffffffffL widens the int to a long as unsigned, so a uid stored as -1
        // prints as 4294967295 rather than a negative number. The same mask is applied to the
        // other uids and to the sid.
        output.append("# uid:").append(mCallerUid & 0xffffffffl);
        output.append("# rtt:").append(mCallerLinkdRtt);
        output.append("# waitTs:").append(mCallWaitTs);
	    output.append("# channel:").append(mCallerChannel);
        output.append("# wifiVoiceSet:").append(mCallerEnableWifiVoiceSet);
        output.append("# hasSimCard:").append(mCallerHasSimCard);
        output.append("# spLine:").append(mCallerSwitchToPrivateLine);
        output.append("# micpermission:").append(mCallerHasMicPermission);
        output.append("# airplane:").append(mCallerIsAirPlaneMode);
        output.append("# mccmnc:").append(mCallerMccMnc);
        output.append("# cityCode:").append(mCallerCityCode);
        output.append("# longtitude:").append(mCallerLongtitude);
        output.append("# latitude:").append(mCallerLatitude);
        output.append("# country type:").append(mCallerCountryType);
        output.append("# myphone:").append(mCallerPhone);
        output.append("# wifisignal:").append(mCallerWifiSignal);
        output.append("callee stat info:");
        output.append("# origphone:").append(mCalleeOrigPhone);
        output.append("# phone:").append(mCalleePhone);
        output.append("# calleeUid:").append(mCalleeUid & 0xffffffffl);
        output.append("# weihuiPeerUid:").append(mWeiHuiPeerUid & 0xffffffffl);
        output.append("# publicAccountUid:").append(mPublicAccountUid & 0xffffffffl);
        output.append("call info:");
        output.append("# sid:").append(mSid & 0xffffffffl);
        output.append("# cur callmode:").append(mCurCallMode);
        output.append("# cur callmode pos:").append(mCurCallModePos);
        output.append("# reason:").append(mReason);
        output.append("# blockMsg:").append(mBlockMsg);
        output.append("# billId:").append(mBillId);
        output.append("# startTs:").append(mStartTs);
        output.append("# startTs:").append(mStartTs);
        output.append("# reqTs:").append(mReqTs)
                .append(" resTs:").append(mResTs)
                .append(" spType:").append(mPartnerDialBackCallSpType);
        output.append("# msinfo size:").append(mMsInfos.size());
        output.append("# uid users size:").append(mCallUidUser.size());
        output.append("# call mode size:").append(mCallModeQuence.size());
        // Each call mode is appended as "@ " followed by the value and a space, so a sequence of 1
        // and 3 prints "@ 1 @ 3 ".
        for (Integer testCallMode : mCallModeQuence) {
            output.append("@ ").append(testCallMode + " ");
        }
        output.append("# call xhalo line size:").append(mYYMeetLinePhones.size());
        // Line phones follow the same "@ value " pattern, and a null entry prints as the word
        // null.
        for (String linePhone : mYYMeetLinePhones) {
            output.append("@ ").append(linePhone + " ");
        }
        return output.toString();
    }
}
