/*
 * Carries a session id, a source id, request and response timestamps, and the peer's platform,
 * version, uid and feature mask through an Android Parcel. readFromParcel consumes values in the
 * exact order writeToParcel produced them, and the Parcel constructor delegates to it.
 */
package sg.bigo.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

public class CallStartAVInfo implements Parcelable {
    public int     mSid;
    public int     mSSrcId;
    public long    mReqTs;
    public long    mResTs;
    public int     mPeerMediaFeatureMask;
    public int     mPeerPlatform;
    public int     mPeerUVersion;
    public int     mPeerUid;

    public static final Creator<CallStartAVInfo> CREATOR = new CallStartAVInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mSid);
        dest.writeInt(mSSrcId);
        dest.writeLong(mReqTs);
        dest.writeLong(mResTs);
        // The wire order differs from the declaration order: platform, version and uid come before
        // the feature mask, which is written last. readFromParcel follows the same sequence.
        dest.writeInt(mPeerPlatform);
        dest.writeInt(mPeerUVersion);
        dest.writeInt(mPeerUid);
        dest.writeInt(mPeerMediaFeatureMask);
    }

    public void readFromParcel(Parcel in) {
        mSid = in.readInt();
        mSSrcId = in.readInt();
        mReqTs = in.readLong();
        mResTs = in.readLong();
        mPeerPlatform = in.readInt();
        mPeerUVersion = in.readInt();
        mPeerUid = in.readInt();
        mPeerMediaFeatureMask = in.readInt();
    }

    public CallStartAVInfo() {
    }

    CallStartAVInfo(Parcel in) {
        readFromParcel(in);
    }
}
