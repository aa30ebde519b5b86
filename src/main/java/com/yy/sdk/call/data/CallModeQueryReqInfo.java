/*
 * Describes the caller's side of a call-mode query: carrier and city codes, network type and RTT,
 * location, Wi-Fi signal, device flags, caller and callee uids and phones, bill id, start time and
 * three byte flags. As a Parcelable it is written and read in one fixed order: two strings, ten
 * ints, five booleans stored as ints, two phone strings, two longs and three bytes. Both sides
 * must change together, because the parcel carries no field names. toString dumps every field on
 * its own "# " line for logging.
 */
package com.yy.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

public class CallModeQueryReqInfo implements Parcelable {
    public String mCallerMccMnc;      // 手机mcc+mnc
    public String mCallerCityCode;    // 手机城市Code 
    public int mCallerNet;            // 手机网络类型
    public int mCallerLinkdRtt;
    
    public int mCallerUid;            // 呼叫UID
    public int mCalleeUid;            // 被叫UID
    
    public int mCallerChannel;        // 呼叫渠道
    public int mCallerLongtitude;     // 经度
    public int mCallerLatitude;       // 纬度
    public int mCallerCountryType;    // 网络电话支持类型
    public int mCallerWifiSignal;     // wifi signal
    public int mCallServiceId;
    public boolean mCallerEnableWifiVoiceSet;        // wifi通话设置
    public boolean mCallerHasSimCard;                 // 本端是否插入sim卡
    public boolean mCallerSwitchToPrivateLine;       // 是否切换到专线
    /**
     * This is the only boolean that defaults to true, so a newly built request reports mic
     * permission unless it is cleared. The other flags start out false.
     */
    public boolean mCallerHasMicPermission = true;
    public boolean mCallerIsAirPlaneMode;            // 是否飞行模式

    public String mCallerPhone;
    public String mCalleePhone;
    
    public long mBillId;
    public long mStartTs;

    public byte mVipTrialMode;  // vip试用模式
    public byte mEmulatorBits; // 模拟器标志位
    public byte mUseMonthFee; // 是否使用包月
    
    /**
     * Used by Android to rebuild requests from a parcel; each instance is built through the
     * package-private constructor below.
     */
    public static final Parcelable.Creator<CallModeQueryReqInfo> CREATOR = new Creator<CallModeQueryReqInfo>() {
        
        @Override
        public CallModeQueryReqInfo createFromParcel(Parcel source) {
            return new CallModeQueryReqInfo(source);
        }
        
        @Override
        public CallModeQueryReqInfo[] newArray(int size) {
            return new CallModeQueryReqInfo[size];
        }
    };
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeString(mCallerMccMnc);
        dest.writeString(mCallerCityCode);
        dest.writeInt(mCallerNet);
        dest.writeInt(mCallerLinkdRtt);
        dest.writeInt(mCallerUid);
        dest.writeInt(mCalleeUid);
        dest.writeInt(mCallerChannel);
        dest.writeInt(mCallerLongtitude);
        dest.writeInt(mCallerLatitude);
        dest.writeInt(mCallerCountryType);
        dest.writeInt(mCallerWifiSignal);
        dest.writeInt(mCallServiceId);
        // Each boolean travels as the int 1 or 0, and the read side treats any positive value as
        // true.
        dest.writeInt(mCallerEnableWifiVoiceSet ? 0x01 : 0x00);
        dest.writeInt(mCallerHasSimCard ? 0x01 : 0x00);
        dest.writeInt(mCallerSwitchToPrivateLine ? 0x01 : 0x00);
        dest.writeInt(mCallerHasMicPermission ? 0x01 : 0x00);
        dest.writeInt(mCallerIsAirPlaneMode ? 0x01 : 0x00);
        // Phone strings may be null. Parcel writes and reads null strings as null, so a missing
        // number survives a round trip.
        dest.writeString(mCallerPhone);
        dest.writeString(mCalleePhone);
        dest.writeLong(mBillId);
        dest.writeLong(mStartTs);
        // The three byte flags come last. A new field has to go at the matching position in
        // readFromParcel, or every field read after it shifts.
        dest.writeByte(mVipTrialMode);
        dest.writeByte(mEmulatorBits);
        dest.writeByte(mUseMonthFee);
    }
    
    public CallModeQueryReqInfo() {
    }

    CallModeQueryReqInfo(Parcel source) {
        readFromParcel(source);
    }

    /**
     * Overwrites every field, including resetting the mic-permission default to whatever was
     * parcelled. The fields must be read in exactly the order writeToParcel wrote them.
     */
    public void readFromParcel(Parcel source) {
        mCallerMccMnc = source.readString();
        mCallerCityCode = source.readString();
        mCallerNet = source.readInt();
        mCallerLinkdRtt = source.readInt();
        mCallerUid = source.readInt();
        mCalleeUid = source.readInt();
        mCallerChannel = source.readInt();
        mCallerLongtitude = source.readInt();
        mCallerLatitude = source.readInt();
        mCallerCountryType = source.readInt();
        mCallerWifiSignal = source.readInt();
        mCallServiceId = source.readInt();
        // Any positive int reads as true; 0 and negative values read as false.
        mCallerEnableWifiVoiceSet = source.readInt() > 0 ? true : false;
        mCallerHasSimCard = source.readInt() > 0 ? true:false;
        mCallerSwitchToPrivateLine = source.readInt() > 0 ? true:false;
        mCallerHasMicPermission = source.readInt() > 0 ? true:false;
        mCallerIsAirPlaneMode = source.readInt() > 0 ? true:false;
        mCallerPhone = source.readString();
        mCalleePhone = source.readString();
        mBillId = source.readLong();
        mStartTs = source.readLong();
        mVipTrialMode = source.readByte();
        mEmulatorBits = source.readByte();
        mUseMonthFee = source.readByte();
    }
    
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // StringBuilder.append prints a null string as "null", so unset codes or phones still
        // produce a line.
        builder.append("# mccmnc:").append(mCallerMccMnc).append("\n");
        builder.append("# cityCode:").append(mCallerCityCode).append("\n");
        builder.append("# net:").append(mCallerNet).append("\n");
        builder.append("# rtt:").append(mCallerLinkdRtt).append("\n");
        // Masking with a long constant widens the uid without sign extension, so it prints
        // unsigned: a uid of -1 appears as 4294967295.
        builder.append("# caller uid:").append(mCallerUid & 0x00FFFFFFFFL).append("\n");
        builder.append("# callee uid:").append(mCalleeUid & 0x00FFFFFFFFL).append("\n");
        builder.append("# channel:").append(mCallerChannel).append("\n");
        builder.append("# longtitude:").append(mCallerLongtitude).append("\n");
        builder.append("# latitude:").append(mCallerLatitude).append("\n");
        builder.append("# country type:").append(mCallerCountryType).append("\n");
        builder.append("# wifiSignal:").append(mCallerWifiSignal).append("\n");
        builder.append("# serviceId:").append(mCallServiceId).append("\n");
        builder.append("# wifiVoiceSet:").append(mCallerEnableWifiVoiceSet).append("\n");
        builder.append("# hasSimCard:").append(mCallerHasSimCard).append("\n");
        builder.append("# switchPrivateLine:").append(mCallerSwitchToPrivateLine).append("\n");
        builder.append("# hasMicPermission:").append(mCallerHasMicPermission).append("\n");
        builder.append("# isAirPlane:").append(mCallerIsAirPlaneMode).append("\n");
        builder.append("# caller phone:").append(mCallerPhone).append("\n");
        builder.append("# callee phone:").append(mCalleePhone).append("\n");
        builder.append("# billId:").append(mBillId).append("\n");
        builder.append("# startTs:").append(mStartTs).append("\n");
        builder.append("# vip trial mode:").append(mVipTrialMode).append("\n");
        builder.append("# emulator bits:").append(mEmulatorBits).append("\n");
        builder.append("# use month fee:").append(mUseMonthFee).append("\n");
        return builder.toString();
    }
}
