/*
 * Holds a call's session ids, timestamps and peer details, and parcels them for transfer between
 * processes through matching write and read methods.
 */
package sg.bigo.drarimex.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

public class CallStartAVInfo implements Parcelable {

    // 通话
    public int mSid;
    public int mSSrcId;
    public long mBeginTs;
    public long mReqTs;  // 添加统计信息，包括：终端发起呼叫请求
    public long mResTs;  // 添加统计信息，包括：终端收到呼叫结果

    // 对端信息
    public int mPeerPlatform;
    public int mPeerUVersion;
    public int mPeerUid;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order is two ints, three longs, then three ints. readFromParcel must consume them
     * identically, since a Parcel carries no field names.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mSid);
        out.writeInt(mSSrcId);
        out.writeLong(mBeginTs);
        out.writeLong(mReqTs);
        out.writeLong(mResTs);
        out.writeInt(mPeerPlatform);
        out.writeInt(mPeerUVersion);
        out.writeInt(mPeerUid);
    }

    public void readFromParcel(Parcel in) {
        mSid = in.readInt();
        mSSrcId = in.readInt();
        mBeginTs = in.readLong();
        mReqTs = in.readLong();
        mResTs =in.readLong();
        mPeerPlatform = in.readInt();
        mPeerUVersion = in.readInt();
        mPeerUid = in.readInt();
    }

    public CallStartAVInfo() { }

    /**
     * Builds an instance straight from a Parcel by delegating to readFromParcel.
     */
    CallStartAVInfo(Parcel in) {
        readFromParcel(in);
    }

    public static final Parcelable.Creator<CallStartAVInfo> CREATOR = new CallStartAVInfoCreator();
}
