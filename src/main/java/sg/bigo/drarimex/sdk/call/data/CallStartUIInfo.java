/*
 * Carries a call's ids, types, video size, decoder setting, network type, remote user name, missed
 * flag and two raw byte blobs across processes as a Parcelable. writeToParcel and readFromParcel
 * keep the same field order.
 */
package sg.bigo.drarimex.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

public class CallStartUIInfo implements android.os.Parcelable {
    public int mGid;
    public int mUid;
    /**
     * Starts at 0, but a Parcel's value overwrites it when the object is rebuilt.
     */
    public int mUidType = 0;
    public int mSid;
    public int mCalltype;
    public int mInitCalltype;
    public int mWidth;
    public int mHeight;
    public int mDecoderCfg;
    public int mSsrcid;
    public int mDsrcid;
    public int mNetworkType;
    public String mRemoteUserName;
    public int mIsMissed;

    public byte[] mCallerExtras;
    public byte[] mCallerExternInfo;

    public CallStartUIInfo () {
    }

    CallStartUIInfo (Parcel parcel) {
        readFromParcel(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeInt(mGid);
        out.writeInt(mUid);
        out.writeInt(mUidType);
        out.writeInt(mSid);
        out.writeInt(mCalltype);
        out.writeInt(mInitCalltype);
        out.writeInt(mWidth);
        out.writeInt(mHeight);
        out.writeInt(mDecoderCfg);
        out.writeInt(mSsrcid);
        out.writeInt(mDsrcid);
        out.writeInt(mNetworkType);
        out.writeString(mRemoteUserName);
        out.writeInt(mIsMissed);

        // writeByteArray accepts null and records it, so createByteArray below returns null again.
        // This keeps an absent blob distinct from an empty one.
        out.writeByteArray(mCallerExtras);
        out.writeByteArray(mCallerExternInfo);
    }

    public void readFromParcel(Parcel in) {
        mGid = in.readInt();
        mUid = in.readInt();
        mUidType = in.readInt();
        mSid = in.readInt();
        mCalltype = in.readInt();
        mInitCalltype = in.readInt();
        mWidth = in.readInt();
        mHeight = in.readInt();
        mDecoderCfg = in.readInt();
        mSsrcid = in.readInt();
        mDsrcid = in.readInt();
        mNetworkType = in.readInt();
        // readString returns null when null was written, so an unset remote name survives the
        // round trip as null.
        mRemoteUserName = in.readString();
        mIsMissed = in.readInt();

        mCallerExtras = in.createByteArray();
        mCallerExternInfo = in.createByteArray();
    }

    public static final Parcelable.Creator<CallStartUIInfo> CREATOR = new CallStartUIInfoCreator();
}
