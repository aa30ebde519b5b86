/*
 * Request a caller sends to learn which call mode to use. It carries the caller's carrier code,
 * city, network type, RTT and wifi signal, location and country type, device flags such as SIM,
 * mic permission and airplane mode, both uids and phone numbers, a bill id and a start time. It
 * crosses processes as a Parcelable whose write and read methods share one fixed field order.
 * toString renders every field as a '#'-prefixed line for logging.
 */
package sg.bigo.drarimex.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

public class CallModeQueryReqInfo implements Parcelable {

    // 主叫用户mccmnc
    public String mCallerMccMnc;
    // 主叫用户cityCode
    public String mCallerCityCode;
    // 主叫用户网络 （wifi或者2g，3g等)
    public int mCallerNet;
    // 主叫用户wifi信号(0表示不可用）
    public int mCallerWifiSignal;
    // 主叫用用rtt
    public int mCallerLinkdRtt;
    // 主叫用户uid
    public int mCallerUid;
    // 被叫用户uid
    public int mCalleeUid;
    // 主叫的拨号服务ID
    public int mCallServiceId;
    // 主叫用户渠道
    public int mCallerChannel;
    // 主叫权限情况
    public boolean mCallerHasMicPermission = true;
    // 主叫金刚开关情况
    public boolean mCallerEnableWifiVoiceSet;
    
    /**
     * Longitude and latitude are plain ints, carried and printed as given with no conversion.
     */
    public int mCallerLongtitude;
    public int mCallerLatitude;
    
    // Country Type
    public int mCallerCountryType;
    
    // Has Sim Card
    public boolean mCallerHasSimCard;
    
    // 主叫是否需要切换线路号
    public boolean mCallerSwitchToPrivateLine;
    // 主叫是否处于飞行模式
    public boolean mCallerIsAirPlaneMode;
    
    public String mCallerPhone;
    public String mCalleePhone;
    public long mBillId;
    public long mStartTs;

    /**
     * Leaves every field at its default: strings null, numbers zero, and flags false except
     * mCallerHasMicPermission, which starts true. Reading from a Parcel overwrites that default
     * with the sent value.
     */
    public CallModeQueryReqInfo() {
    }

    /**
     * Used for unparcelling; it fills every field straight from the Parcel through readFromParcel.
     */
    CallModeQueryReqInfo(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order differs from declaration order; for example, wifi signal and service id come
        // after country type. readFromParcel must follow this sequence field for field, since the
        // Parcel holds no names.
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
        // Each boolean is sent as 1 or 0 and read back as true only for positive values.
        dest.writeInt(mCallerEnableWifiVoiceSet ? 1 : 0);
        dest.writeInt(mCallerHasSimCard ? 1 : 0);
        dest.writeInt(mCallerSwitchToPrivateLine ? 1 : 0);
        dest.writeInt(mCallerHasMicPermission ? 1 : 0);
        dest.writeInt(mCallerIsAirPlaneMode ? 1 : 0);
        dest.writeString(mCallerPhone);
        dest.writeString(mCalleePhone);
        dest.writeLong(mBillId);
        dest.writeLong(mStartTs);
    }

    public void readFromParcel(Parcel in) {
        mCallerMccMnc = in.readString();
        mCallerCityCode = in.readString();
        mCallerNet = in.readInt();
        mCallerLinkdRtt = in.readInt();
        mCallerUid = in.readInt();
        mCalleeUid = in.readInt();
        mCallerChannel = in.readInt();
        mCallerLongtitude = in.readInt();
        mCallerLatitude = in.readInt();
        mCallerCountryType = in.readInt();
        mCallerWifiSignal = in.readInt();
        mCallServiceId = in.readInt();
        mCallerEnableWifiVoiceSet = in.readInt() > 0;
        mCallerHasSimCard = in.readInt() > 0;
        mCallerSwitchToPrivateLine = in.readInt() > 0;
        mCallerHasMicPermission = in.readInt() > 0;
        mCallerIsAirPlaneMode = in.readInt() > 0;
        mCallerPhone = in.readString();
        mCalleePhone = in.readString();
        mBillId = in.readLong();
        mStartTs = in.readLong();
    }

    public static final Creator<CallModeQueryReqInfo> CREATOR = new CallModeQueryReqInfoCreator();

    @Override
    public String toString() {
        // Builds a multi-line dump with one '# name:value' line per field; null strings print as
        // 'null'.
        StringBuilder sb = new StringBuilder();
        sb.append("# mccmnc:").append(mCallerMccMnc).append("\n");
        sb.append("# cityCode:").append(mCallerCityCode).append("\n");
        sb.append("# net:").append(mCallerNet).append("\n");
        sb.append("# rtt:").append(mCallerLinkdRtt).append("\n");
        // Uids are masked with 0xffffffffL so they print unsigned: an mCallerUid of -1 shows as
        // 4294967295.
        sb.append("# caller uid:").append(mCallerUid & 0xffffffffL).append("\n");
        sb.append("# callee uid:").append(mCalleeUid & 0xffffffffL).append("\n");
        sb.append("# channel:").append(mCallerChannel).append("\n");
        sb.append("# longtitude:").append(mCallerLongtitude).append("\n");
        sb.append("# latitude:").append(mCallerLatitude).append("\n");
        sb.append("# country type:").append(mCallerCountryType).append("\n");
        sb.append("# wifiSignal:").append(mCallerWifiSignal).append("\n");
        sb.append("# serviceId:").append(mCallServiceId).append("\n");
        sb.append("# wifiVoiceSet:").append(mCallerEnableWifiVoiceSet).append("\n");
        sb.append("# hasSimCard:").append(mCallerHasSimCard).append("\n");
        sb.append("# switchPrivateLine:").append(mCallerSwitchToPrivateLine).append("\n");
        sb.append("# hasMicPermission:").append(mCallerHasMicPermission).append("\n");
        sb.append("# isAirPlane:").append(mCallerIsAirPlaneMode).append("\n");
        sb.append("# caller phone:").append(mCallerPhone).append("\n");
        sb.append("# callee phone:").append(mCalleePhone).append("\n");
        sb.append("# billId:").append(mBillId).append("\n");
        sb.append("# startTs:").append(mStartTs).append("\n");    
        return sb.toString();
    }
}
