/*
 * Holds the parameters of one call as public mutable fields: caller flags and statistics, caller
 * and callee ids and accounts, an ordered list of call modes, media server entries, call users and
 * billing or query timestamps. copy() duplicates an instance with fresh lists, and writeToParcel
 * flattens the fields in a fixed order for an Android Parcel. nextCallMode and
 * nextPstn2PstnCallMode locate mCurCallMode inside mCallModeQuence and pick a later entry.
 * pickUpMsInfoByUid looks up a media server entry by source id, and toString renders the values
 * for logs, printing ids as unsigned.
 */
package sg.bigo.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Map;

import sg.bigo.sdk.call.proto.PYYMediaServerInfo;

/**
 * Every field is public and set directly by callers. The four list fields start empty rather than
 * null, and copy(), the next-mode methods and toString call size() or addAll on them without a
 * null check.
 */
public class CallParams implements Parcelable {
    // cfg
    public boolean mCallerEnableWifiVoiceSet = false;
    public boolean mCallerHasSimCard = true; // if has simcard or not
    public boolean  mCallerSwitchToPrivateLine = false; // switch to private line or not
    public boolean mCallerHasMicPermission = true; // if has mic permisson
    public boolean mCallerIsAirPlaneMode = false; // if is airplane mode
    public boolean mIsVip = false; // is vip or not
    public boolean mEnableAutoSwitchCallMode = false; // is enable auto switch call mode
    public byte mEmulatorBits;    // current emulator bits
    public byte mUseMonthFee;
    // basic
    public int mCallServiceId; // service id
    public int mCallerUid;
    public int     mCalleeUid;
    public int     mSid;
    /**
     * Must equal an entry of mCallModeQuence, or both next-mode methods return 0.
     */
    public int mCurCallMode; // current using call mode
    public int mReason;

    public String mCallerAccount;
    public String mCalleeAccount;
    /**
     * Declared as a short but written with writeInt, so it is widened to a full int on the wire.
     */
    public short                mPstn2Pstn3RDJindouKey;
    public int               mPstn2Pstn3RDJindouValue;
    public int                   mPstn2Pstn3RDSpType;
    /**
     * copy() gives the copy this same map object, so a change made through either instance is
     * visible in both.
     */
    public Map<String, Object> mCallerExtrasInfoMap;

    // stat info
    public int mCallerChannel; // 渠道
    public int mCallerLongtitude; // 经度
    public int mCallerLatitude; // 纬度
    public int mCallerCountryType;
    public String mCallerMccMnc;
    public String mCallerCityCode;
    public int mCallerLinkdRtt;
    public int mCallerWifiSignal;
    public int mCallerUidAppIdType;
    /**
     * Index order is the fallback order: nextCallMode returns the entry right after the current
     * mode's position.
     */
    public  ArrayList<Integer> mCallModeQuence = new ArrayList<Integer>(); // 通话方式优先级

    public  ArrayList<CallUidUser> mCallUidUser = new ArrayList<CallUidUser>();

    /**
     * Like mCallerExtrasInfoMap, copy() hands this same array to the copy instead of cloning it.
     */
    public byte[] mCallerExternInfo;
    /**
     * pickUpMsInfoByUid scans these entries and matches on each entry's mSrcId.
     */
    public  ArrayList<PYYMediaServerInfo> mMsInfos = new ArrayList<PYYMediaServerInfo>();
    public int mMaxRtt;
    public int mCallWaitTs;
    public int mCalleeRtt;
    public int mCalleeOnlineSt; // 被叫在线状态
    public int mCalleeUVersion; // 被叫版本
    public int mVipTrialReqMode;
    public int mVipTrialAllocRes;
    public int mResCode;
    public String mBlockMsg;
    public  ArrayList<String> mYYMeetLinePhones = new ArrayList<String>();
    public String mBillId;
    public long mQueryReqTs;
    public long mQueryResTs;

    /**
     * Android rebuilds Parcelable objects through a public static field that must be named
     * CREATOR.
     */
    public static final Creator<CallParams> CREATOR = new CallParamsCreator();

    /**
     * Shallow copy. Primitives and string references are assigned directly, and the map and byte
     * array are shared with the original. Each list in the copy is a new ArrayList filled with the
     * same element objects.
     */
    public CallParams copy() {
        CallParams copyInstance = new CallParams();

        copyInstance.mCallerEnableWifiVoiceSet = this.mCallerEnableWifiVoiceSet;
        copyInstance.mCallerHasSimCard = this.mCallerHasSimCard;
        copyInstance.mCallerSwitchToPrivateLine = this.mCallerSwitchToPrivateLine;
        copyInstance.mCallerHasMicPermission = this.mCallerHasMicPermission;
        copyInstance.mCallerIsAirPlaneMode = this.mCallerIsAirPlaneMode;
        copyInstance.mIsVip = this.mIsVip;
        copyInstance.mEnableAutoSwitchCallMode = this.mEnableAutoSwitchCallMode;
        copyInstance.mCallServiceId = this.mCallServiceId;
        copyInstance.mCallerChannel = this.mCallerChannel;
        copyInstance.mEmulatorBits = this.mEmulatorBits;
        copyInstance.mUseMonthFee = this.mUseMonthFee;
        copyInstance.mCallerLongtitude = this.mCallerLongtitude;
        copyInstance.mCallerLatitude = this.mCallerLatitude;
        copyInstance.mCallerCountryType = this.mCallerCountryType;
        copyInstance.mCallerMccMnc = this.mCallerMccMnc;
        copyInstance.mCallerCityCode = this.mCallerCityCode;
        copyInstance.mCallerLinkdRtt = this.mCallerLinkdRtt;
        copyInstance.mCallerWifiSignal = this.mCallerWifiSignal;
        copyInstance.mCallerUid = this.mCallerUid;
        copyInstance.mCalleeUid = this.mCalleeUid;
        copyInstance.mCallerAccount = this.mCallerAccount;
        copyInstance.mCalleeAccount = this.mCalleeAccount;
        copyInstance.mSid = this.mSid;
        copyInstance.mMaxRtt = this.mMaxRtt;
        copyInstance.mCallWaitTs = this.mCallWaitTs;
        copyInstance.mPstn2Pstn3RDSpType = this.mPstn2Pstn3RDSpType;
        copyInstance.mPstn2Pstn3RDJindouKey = this.mPstn2Pstn3RDJindouKey;
        copyInstance.mPstn2Pstn3RDJindouValue = this.mPstn2Pstn3RDJindouValue;
        copyInstance.mCallerUidAppIdType = this.mCallerUidAppIdType;
        copyInstance.mCallerExtrasInfoMap = this.mCallerExtrasInfoMap;
        copyInstance.mCallerExternInfo = this.mCallerExternInfo;
        copyInstance.mVipTrialReqMode = this.mVipTrialReqMode;
        copyInstance.mVipTrialAllocRes = this.mVipTrialAllocRes;
        copyInstance.mResCode = this.mResCode;
        copyInstance.mReason = this.mReason;
        copyInstance.mCalleeOnlineSt = this.mCalleeOnlineSt;
        copyInstance.mCalleeUVersion = this.mCalleeUVersion;
        copyInstance.mBlockMsg = this.mBlockMsg;
        // addAll fills the copy's own pre-created lists, so adding or removing entries later
        // leaves the other instance's lists unchanged. The PYYMediaServerInfo and CallUidUser
        // objects inside them are still shared.
        copyInstance.mMsInfos.addAll(this.mMsInfos);
        copyInstance.mCallUidUser.addAll(this.mCallUidUser);
        copyInstance.mCallModeQuence.addAll(this.mCallModeQuence);
        copyInstance.mYYMeetLinePhones.addAll(this.mYYMeetLinePhones);
        copyInstance.mBillId = this.mBillId;
        copyInstance.mQueryReqTs = this.mQueryReqTs;
        copyInstance.mQueryResTs = this.mQueryResTs;
        copyInstance.mCurCallMode = this.mCurCallMode;

        return copyInstance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans travel as ints, 1 for true and 0 for false.
        dest.writeInt(mCallerEnableWifiVoiceSet ? 1 : 0);
        dest.writeInt(mCallerHasSimCard ? 1 : 0);
        dest.writeInt(mCallerSwitchToPrivateLine ? 1 : 0);
        dest.writeInt(mCallerHasMicPermission ? 1 : 0);
        dest.writeInt(mCallerIsAirPlaneMode ? 1 : 0);
        dest.writeInt(mIsVip ? 1 : 0);
        dest.writeInt(mEnableAutoSwitchCallMode?1:0);
        dest.writeInt(mCallServiceId);
        dest.writeInt(mCallerChannel);
        dest.writeByte(mEmulatorBits);
        dest.writeByte(mUseMonthFee);
        dest.writeInt(mCallerLongtitude);
        dest.writeInt(mCallerLatitude);
        dest.writeInt(mCallerCountryType);
        dest.writeString(mCallerMccMnc);
        dest.writeString(mCallerCityCode);
        dest.writeInt(mCallerLinkdRtt);
        dest.writeInt(mCallerWifiSignal);
        dest.writeInt(mCallerUid);
        dest.writeInt(mCalleeUid);
        dest.writeString(mCallerAccount);
        dest.writeString(mCalleeAccount);
        dest.writeInt(mSid);
        dest.writeInt(mMaxRtt);
        dest.writeInt(mCallWaitTs);
        dest.writeInt(mPstn2Pstn3RDSpType);
        dest.writeInt(mPstn2Pstn3RDJindouKey);
        dest.writeInt(mPstn2Pstn3RDJindouValue);
        dest.writeInt(mVipTrialReqMode);
        dest.writeInt(mVipTrialAllocRes);
        dest.writeInt(mResCode);
        dest.writeInt(mReason);
        dest.writeInt(mCalleeOnlineSt);
        dest.writeInt(mCalleeUVersion);
        dest.writeInt(mCallerUidAppIdType);
        dest.writeString(mBlockMsg);
        // writeTypedList flattens each element through its own writeToParcel, so each CallUidUser
        // entry carries only its uid, uidType and callPriority.
        dest.writeTypedList(mMsInfos);
        dest.writeTypedList(mCallUidUser);
        // writeList tags each element with its type, so Integer and String entries come back as
        // the same boxed types.
        dest.writeList(mCallModeQuence);
        dest.writeList(mYYMeetLinePhones);
        dest.writeString(mBillId);
        dest.writeLong(mQueryReqTs);
        dest.writeLong(mQueryResTs);
        dest.writeInt(mCurCallMode);
    }

    /**
     * Linear scan that returns the first entry whose mSrcId equals uid. It returns null when
     * nothing matches or the list is empty, so callers must check for null.
     */
    public PYYMediaServerInfo pickUpMsInfoByUid(int uid) {
        for(int i=0; i<mMsInfos.size(); i++) {
            if(mMsInfos.get(i).mSrcId == uid) {
                return mMsInfos.get(i);
            }
        }

        return null;
    }

    /**
     * Finds the first position of mCurCallMode and returns the entry after it, or 0 when the
     * current mode is absent or last. For example, with [1,3,4]: current 3 gives 4, current 4
     * gives 0, and current 2 gives 0.
     */
    public int nextCallMode() {
        int nextCallMode = 0;
        int curModeIdx = -1;
        for(int i=0; i < mCallModeQuence.size(); i++) {
            if(mCurCallMode == mCallModeQuence.get(i)) {
                curModeIdx = i;
                break;
            }
        }
        if(curModeIdx == -1 || curModeIdx+1 == mCallModeQuence.size()) {
            return nextCallMode;
        }
        nextCallMode = mCallModeQuence.get(curModeIdx+1);

        return nextCallMode;
    }

    /**
     * Uses the same index lookup and the same early return of 0 as nextCallMode, then scans for
     * the first entry equal to 3 or 4. The scan begins at the current index itself. With [1,3,4],
     * current 1 yields 3 and current 3 yields 3, while current 4 yields 0 because it is last.
     */
    public int nextPstn2PstnCallMode() {
        int nextCallMode = 0;

        int curModeIdx = -1;
        for(int i=0; i<mCallModeQuence.size(); i++) {
            if(mCurCallMode == mCallModeQuence.get(i)) {
                curModeIdx = i;
                break;
            }
        }
        if(curModeIdx == -1 || curModeIdx+1 == mCallModeQuence.size()) {
            return nextCallMode;
        }

        // search from the current mode onwards for a pstn2pstn mode (3 or 4)
        for(int i=curModeIdx; i < mCallModeQuence.size(); i++) {
            nextCallMode = mCallModeQuence.get(i);
            if(nextCallMode == 3 ||
                    nextCallMode == 4) {
                return nextCallMode;
            }
        }

        // Reached when no entry from the current index onwards is 3 or 4.
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("caller stat info:");
        // Widening to long and masking with 0xFFFFFFFFL prints the id as unsigned, so -1 appears
        // as 4294967295.
        b.append("# uid:" + ((long)mCallerUid&0xFFFFFFFFL));
        b.append("# rtt:" + mCallerLinkdRtt);
        b.append("# waitTs:" + mCallWaitTs);
        b.append("# channel:" + mCallerChannel);
        b.append("# wifiVoiceSet:" + mCallerEnableWifiVoiceSet);
        b.append("# hasSimCard:" + mCallerHasSimCard);
        b.append("# spLine:" + mCallerSwitchToPrivateLine);
        b.append("# micpermission:" + mCallerHasMicPermission);
        b.append("# airplane:" + mCallerIsAirPlaneMode);
        b.append("# mccmnc:" + mCallerMccMnc);
        b.append("# cityCode:" + mCallerCityCode);
        b.append("# longtitude:" + mCallerLongtitude);
        b.append("# latitude:" + mCallerLatitude);
        b.append("# country type:" + mCallerCountryType);
        b.append("# callerAccount:" + mCallerAccount);
        b.append("# wifisignal:" + mCallerWifiSignal);
        b.append("# isvip:" + mIsVip);
        b.append("# autoswitch:" + mEnableAutoSwitchCallMode);

        b.append("callee stat info:");
        b.append("# calleeAccount:" + mCalleeAccount);
        b.append("# calleeUid:" + ((long)mCalleeUid&0xFFFFFFFFL));

        b.append("call info:");
        b.append("# sid:" + ((long)mSid&0xFFFFFFFFL));
        b.append("# cur callmode:" + mCurCallMode);
        b.append("# reason:" + mReason);
        b.append("# blockMsg:" + mBlockMsg);
        b.append("# billId:" + mBillId);
        b.append("# reqTs:" + mQueryReqTs + " resTs:" + mQueryResTs +  " spType:" + mPstn2Pstn3RDSpType + " allocRes:" + mVipTrialAllocRes);

        b.append("# msinfo size:" + mMsInfos.size());
        b.append("# uid users size:" + mCallUidUser.size());
        // Each user is printed as its unsigned uid, then its type and priority bytes.
        for(CallUidUser u : mCallUidUser) {
            b.append("@ " + ((long)u.uid&0xFFFFFFFFL) + ", " + u.uidType + ", "+ u.callPriority);
        }

        b.append("# call mode size:" + mCallModeQuence.size());
        for(Integer m : mCallModeQuence) {
            b.append("@ " + m + " ");
        }
        b.append("# call yymeet line size:" + mYYMeetLinePhones.size());
        for(String m:mYYMeetLinePhones) {
            b.append("@ " + m + " ");
        }

        return b.toString();
    }
};
