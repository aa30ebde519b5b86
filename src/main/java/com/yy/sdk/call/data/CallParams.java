/*
 * Holds the parameters of one call as public mutable fields that other code fills in directly:
 * mostly the caller's own properties, plus the callee, the media server list and timing and
 * billing data. copy() builds a second instance from a chosen set of fields. toString() renders a
 * one-line log summary. writeToParcel() flattens the object into an Android Parcel in a fixed
 * field order so it can cross process boundaries. Because the parcel layout is positional, adding
 * or reordering a field here needs the same change wherever that parcel is read.
 */
package com.yy.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.sdk.proto.call.PYYMediaServerInfo;

import java.util.ArrayList;

/**
 * 呼叫相关参数，也包含主叫本身的一些属性
 */
public class CallParams implements Parcelable {
    public int mCallerLinkdRtt;                  // linkd网络的rtt
    public int mCallerChannel;                   // 主叫请求到的Channel
    public int mCallerUid;                       // 主叫uid
    public int mCalleeUid;                       // 被叫uid
    public int mWeiHuiPeerUid;                   // 微会对端uid

    public int mPublicAccountUid;          // 公众号的uid

    public boolean mCallerEnableWifiVoiceSet;    // 主叫是否允许wifi打
    public boolean mCallerHasSimCard;            // 主叫是否安装sim卡
    public boolean mCallerSwitchToPrivateLine;   // 主叫切换到专线呼叫
    /**
     * Defaults to true, so an instance that never sets it reports the microphone as available,
     * both in toString() and in the parcel.
     */
    public boolean mCallerHasMicPermission = true;      // 主叫是否有麦克风权限
    public boolean mCallerIsAirPlaneMode;        // 主叫是否处在飞行模式
    public boolean mIsVip = false;//主叫是否是vip用户

    public int mCallerLongtitude;                // 主叫经度
    public int mCallerLatitude;                  // 主叫纬度
    public int mCallerCountryType;               // 主叫国家代码type
    public int mCallerWifiSignal;                // 主叫wifi信号强度

    public String mCallerPhone;                  // 主叫phone
    public String mCalleePhone;                  // 被叫号码
    public String mCalleeOrigPhone;              // 被叫原始拨打的号码
    public String mCallerMccMnc;                 // 主叫mmc mnc
    public String mCallerCityCode;               // 主叫citycode

    public int mSid;                             // Sid

    public int mCurCallMode = 0;                 // 当前选择的呼叫类型
    public int mMaxRtt;                          // 允许的最大RTT

    /**
     * All four lists are created eagerly. toString() calls size() on them and copy() calls addAll
     * on them, so they must stay non-null.
     */
    public ArrayList<PYYMediaServerInfo> mMsInfos = new ArrayList<PYYMediaServerInfo>(); // mediaserver地址

    public ArrayList<CallModeQueryResInfo.PCallUidUser> mCallUidUser = new ArrayList<CallModeQueryResInfo.PCallUidUser>();

    public ArrayList<Integer> mCallModeQuence = new ArrayList<Integer>();    //呼叫的有效次序

    //yymeet线路的电话列表
    public ArrayList<String> mYYMeetLinePhones = new ArrayList<String>();

    //账单id及呼叫各阶段的时间
    public long mBillId;
    public long mStartTs;
    public long mReqTs;
    public long mResTs;
    public String mBlockMsg;   // callend block reason
    public int mReason;
    public int mCallWaitTs;                      // 返回waitTs
    public int mCalleeOnlineState;   //被叫在线状态
    public int mCalleeOnlineUVersion;//被叫在线uversion
    //对端回拨呼叫的sp类型
    public int mPartnerDialBackCallSpType;
    public byte mUseMonthFee;

    //vip体验相关
    public int mVipTrialReqMode;   //vip体验请求模式
    public int mVipTrialAllocRes;  //vip体验分配结果

    //回拨时是否需要请求通道
    public boolean mNeedDialBackReqChannel;

    //主叫直拨
    public boolean mDirectDialOut;

    /** For the dial-back guide: the number called, the name shown for it and the contact's uid. */
    public String callerName;
    public String phoneNumber;
    public int uid;

    /**
     * Only the fields assigned below are carried over. Every other field keeps the value a freshly
     * constructed CallParams starts with; for example, mCallerHasMicPermission stays true and
     * callerName stays null.
     */
    public CallParams copy() {
        final CallParams params = new CallParams();

        params.mCallerLinkdRtt = this.mCallerLinkdRtt;
        params.mCallerChannel = this.mCallerChannel;
        params.mCallerUid = this.mCallerUid;
        params.mCalleeUid = this.mCalleeUid;

        params.mCallerEnableWifiVoiceSet = this.mCallerEnableWifiVoiceSet;
        params.mCallerHasSimCard = this.mCallerHasSimCard;
        params.mCallerSwitchToPrivateLine = this.mCallerSwitchToPrivateLine;
        params.mDirectDialOut = this.mDirectDialOut;

        params.mCallerLongtitude = this.mCallerLongtitude;
        params.mCallerLatitude = this.mCallerLatitude;
        params.mCallerCountryType = this.mCallerCountryType;
        params.mCallServiceId = this.mCallServiceId;

        params.mCallerPhone = this.mCallerPhone;
        params.mCalleePhone = this.mCalleePhone;
        params.mCalleeOrigPhone = this.mCalleeOrigPhone;
        params.mCallerMccMnc = this.mCallerMccMnc;
        params.mCallerCityCode = this.mCallerCityCode;

        params.mSid = this.mSid;

        params.mWeiHuiPeerUid = this.mWeiHuiPeerUid;

        params.mPublicAccountUid = this.mPublicAccountUid;

        params.mCurCallMode = this.mCurCallMode;
        params.mCurCallModePos = this.mCurCallModePos;

        params.mBillId = this.mBillId;
        params.mStartTs = this.mStartTs;
        params.mReqTs = this.mReqTs;
        params.mResTs = this.mResTs;

        params.mCalleeOnlineState = this.mCalleeOnlineState;
        params.mCalleeOnlineUVersion = this.mCalleeOnlineUVersion;
        params.mPartnerDialBackCallSpType = this.mPartnerDialBackCallSpType;
        params.mUseMonthFee = this.mUseMonthFee;

        // addAll copies references: each new list is independent in size but shares its elements
        // with this instance. Changing a PYYMediaServerInfo through the copy therefore also
        // changes the original.
        params.mMsInfos.addAll(this.mMsInfos);
        params.mCallUidUser.addAll(this.mCallUidUser);
        params.mCallModeQuence.addAll(this.mCallModeQuence);
        params.mYYMeetLinePhones.addAll(this.mYYMeetLinePhones);

        return params;
    }

    /**
     * Builds a single line of '#'-prefixed key:value pairs in three groups (caller, callee, call
     * info), then prints each call mode and yymeet phone after an '@' marker. Uids and sid are
     * masked with 0xFFFFFFFFL so they print as unsigned 32-bit values: an mCallerUid of -1 prints
     * as 4294967295, while 100 stays 100.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("caller stat info:");
        builder.append("# uid:").append(0x00000000FFFFFFFFL & mCallerUid);
        builder.append("# rtt:").append(mCallerLinkdRtt);
        builder.append("# waitTs:").append(mCallWaitTs);
        builder.append("# channel:").append(mCallerChannel);
        builder.append("# wifiVoiceSet:").append(mCallerEnableWifiVoiceSet);
        builder.append("# hasSimCard:").append(mCallerHasSimCard);
        builder.append("# spLine:").append(mCallerSwitchToPrivateLine);
        builder.append("# micpermission:").append(mCallerHasMicPermission);
        builder.append("# airplane:").append(mCallerIsAirPlaneMode);
        builder.append("# mccmnc:").append(mCallerMccMnc);
        builder.append("# cityCode:").append(mCallerCityCode);
        builder.append("# longtitude:").append(mCallerLongtitude);
        builder.append("# latitude:").append(mCallerLatitude);
        builder.append("# country type:").append(mCallerCountryType);
        builder.append("# myphone:").append(mCallerPhone);
        builder.append("# wifisignal:").append(mCallerWifiSignal);
        builder.append("# isvip:").append(mIsVip);
        builder.append("# calleeOnlineState:").append(mCalleeOnlineState);
        builder.append("# calleeOnlineUVersion:").append(mCalleeOnlineUVersion);

        builder.append("callee stat info:");
        builder.append("# origphone:").append(mCalleeOrigPhone);
        builder.append("# phone:").append(mCalleePhone);
        builder.append("# calleeUid:").append(0x00000000FFFFFFFFL & mCalleeUid);
        builder.append("# weihuiPeerUid:").append(0x00000000FFFFFFFFL & mWeiHuiPeerUid);
        builder.append("# publicAccountUid:").append(0x00000000FFFFFFFFL & mPublicAccountUid);

        builder.append("call info:");
        builder.append("# sid:").append(0x00000000FFFFFFFFL & mSid);
        builder.append("# cur callmode:").append(mCurCallMode);
        builder.append("# cur callmode pos:").append(mCurCallModePos);
        builder.append("# reason:").append(mReason);
        builder.append("# blockMsg:").append(mBlockMsg);

        builder.append("# billId:").append(mBillId);
        builder.append("# startTs:").append(mStartTs);
        builder.append("# startTs:").append(mStartTs);
        builder.append("# reqTs:").append(mReqTs).append(" resTs:").append(mResTs).append(" spType:").append(mPartnerDialBackCallSpType);
        builder.append("# month fee:").append(mUseMonthFee);

        builder.append("# msinfo size:").append(mMsInfos.size());
        builder.append("# uid users size:").append(mCallUidUser.size());

        builder.append("# call mode size:").append(mCallModeQuence.size());
        for (Integer callMode : mCallModeQuence) {
            // String concatenation renders a null element as "null " instead of throwing.
            builder.append("@ ").append(callMode+" ");
        }

        builder.append("# call yymeet line size:").append(mYYMeetLinePhones.size());
        for (String str : mYYMeetLinePhones) {
            builder.append("@ ").append(str+" ");
        }

        return builder.toString();
    }

    //-------------------------------------------------------
    // implements Parcelable
    //-------------------------------------------------------
    @Override
    public int describeContents() {
        // 0 means the flattened form contains no file descriptors.
        return 0;
    }

    /**
     * Writes every value positionally with no tags, so the sequence of calls below is the format.
     * A reader has to consume the same types in the same order, or every later field is misread.
     * Booleans go out as ints, 1 for true and 0 for false. The four lists come near the end,
     * followed only by the dial-back guide fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mCallerLinkdRtt);
        dest.writeInt(mCallerChannel);
        dest.writeInt(mCallerUid);
        dest.writeInt(mCalleeUid);
        dest.writeInt(mWeiHuiPeerUid);
        dest.writeInt(mPublicAccountUid);

        dest.writeInt(mCallerEnableWifiVoiceSet ? 1 : 0);
        dest.writeInt(mCallerHasSimCard ? 1 : 0);
        dest.writeInt(mCallerSwitchToPrivateLine ? 1 : 0);
        dest.writeInt(mCallerHasMicPermission ? 1 : 0);
        dest.writeInt(mCallerIsAirPlaneMode ? 1 : 0);
        dest.writeInt(mIsVip ? 1 : 0);
        dest.writeInt(mDirectDialOut ? 1 : 0);

        dest.writeInt(mCallerLongtitude);
        dest.writeInt(mCallerLatitude);
        dest.writeInt(mCallerCountryType);
        dest.writeInt(mCallerWifiSignal);

        dest.writeInt(mCallServiceId);

        dest.writeString(mCallerPhone);
        dest.writeString(mCalleePhone);
        dest.writeString(mCalleeOrigPhone);
        dest.writeString(mCallerMccMnc);
        dest.writeString(mCallerCityCode);

        dest.writeInt(mSid);
        dest.writeInt(mWeiHuiPeerUid);
        dest.writeInt(mCurCallMode);
        dest.writeInt(mCurCallModePos);

        dest.writeInt(mMaxRtt);
        dest.writeInt(mCallWaitTs);
        dest.writeInt(mPartnerDialBackCallSpType);
        dest.writeInt(mVipTrialReqMode);
        dest.writeInt(mVipTrialAllocRes);
        // mUseMonthFee is the only single-byte value, so the reading side must use readByte at
        // exactly this position.
        dest.writeByte(mUseMonthFee);
        dest.writeInt(mCalleeOnlineState);
        dest.writeInt(mCalleeOnlineUVersion);

        dest.writeInt(mNeedDialBackReqChannel ? 1 : 0);

        dest.writeInt(mReason);
        dest.writeString(mBlockMsg);
        dest.writeLong(mBillId);
        dest.writeLong(mStartTs);
        dest.writeLong(mReqTs);
        dest.writeLong(mResTs);

        // writeTypedList stores each element through its own writeToParcel, which requires
        // Parcelable elements. writeList uses Parcel's generic value encoding, which covers the
        // Integer and String elements of the last two lists.
        dest.writeTypedList(mMsInfos);
        dest.writeTypedList(mCallUidUser);
        dest.writeList(mCallModeQuence);
        dest.writeList(mYYMeetLinePhones);
        dest.writeString(callerName);
        dest.writeString(phoneNumber);
        dest.writeInt(uid);
    }

    /**
     * Required by the Parcelable contract: Android looks up this static field by name to rebuild
     * instances from a parcel.
     */
    public static final Creator<CallParams> CREATOR = new CallParamsCreator();

    /**
     * Declared after CREATOR, but still part of the parcel layout; it is written right after
     * mCallerWifiSignal and is carried over by copy().
     */
    public int mCallServiceId;   // 呼叫服务id

    /**
     * Also parcelled, right after mCurCallMode, and carried over by copy().
     */
    public int mCurCallModePos;
}
