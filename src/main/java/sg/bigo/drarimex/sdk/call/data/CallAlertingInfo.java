/*
 * Carries the alerting-stage data of a call between processes as a Parcelable: sender uid, ssrc
 * id, timestamp, decoder config, the peer's platform, version and minimum RTT, and the callee uid
 * type. readFromParcel reads fields in exactly the order writeToParcel writes them, which differs
 * from declaration order. The Parcel constructor only delegates to readFromParcel.
 */
package sg.bigo.drarimex.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

public class CallAlertingInfo implements Parcelable {
    public int mFromUid;
    public int mSSrcId;
    public long mTimeStamp;

    // 存放decoder cfg， 取texture宽高
    public int mDecoderCfg;

    // peerPlatform表示做业务逻辑的方式（按平台判断）
    // mPeerUVersion: uversion
    public int mPeerPlatform;
    public int mPeerUVersion;
    
    // 对端最小rtt
    public int mPeerRTT;
    
    // 对端uid类型, 微会/其他
    public int mCalleeUidType;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // mDecoderCfg is written second, between mFromUid and mSSrcId, and readFromParcel mirrors
        // this. Adding a field means editing both methods at the same position.
        dest.writeInt(mFromUid);
        dest.writeInt(mDecoderCfg);
        dest.writeInt(mSSrcId);
        dest.writeLong(mTimeStamp);
        dest.writeInt(mPeerPlatform);
        dest.writeInt(mPeerUVersion);
        dest.writeInt(mPeerRTT);
        dest.writeInt(mCalleeUidType);
    }
    
    public void readFromParcel(Parcel in) {
        mFromUid = in.readInt();
        mDecoderCfg = in.readInt();
        mSSrcId = in.readInt();
        mTimeStamp = in.readLong();
        
        mPeerPlatform = in.readInt();
        mPeerUVersion = in.readInt();
        mPeerRTT = in.readInt();
        mCalleeUidType = in.readInt();
    }
    
    
    public static final Creator<CallAlertingInfo> CREATOR = 
            new CallAlertingInfoCreator();
    
    public CallAlertingInfo() {}
    
    CallAlertingInfo(Parcel in) {
        readFromParcel(in);
    }
}
