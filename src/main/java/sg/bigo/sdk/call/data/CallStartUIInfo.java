/*
 * Moves a call's uid, session and source ids, current and initial call types, width and height,
 * decoder and network settings, and two opaque byte arrays through an Android Parcel.
 * readFromParcel reads back exactly what writeToParcel wrote, in the same order, and the Parcel
 * constructor delegates to it.
 */
package sg.bigo.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

public class CallStartUIInfo implements Parcelable {
    public int     mUid;
    public int     mUidAppIdType;
    public int     mSid;
    public int     mCalltype;
    public int     mInitCalltype;
    public int     mWidth;
    public int     mHeight;
    public int     mDecoderCfg;
    public int     mSsrcid;
    public int     mDsrcid;
    public int     mNetworkType;
    public byte[]  mCallerExtras;
    public byte[]  mCallerExternInfo;


    public static final Creator<CallStartUIInfo> CREATOR = new CallStartUIInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mUid);
        dest.writeInt(mUidAppIdType);
        dest.writeInt(mSid);
        dest.writeInt(mCalltype);
        dest.writeInt(mInitCalltype);
        dest.writeInt(mWidth);
        dest.writeInt(mHeight);
        dest.writeInt(mDecoderCfg);
        dest.writeInt(mSsrcid);
        dest.writeInt(mDsrcid);
        dest.writeInt(mNetworkType);
        // writeByteArray records a length before the bytes and writes -1 for a null array.
        // createByteArray therefore restores either null or a newly allocated array of the same
        // length.
        dest.writeByteArray(mCallerExtras);
        dest.writeByteArray(mCallerExternInfo);
    }

    public void readFromParcel(Parcel in) {
        mUid = in.readInt();
        mUidAppIdType = in.readInt();
        mSid = in.readInt();
        mCalltype = in.readInt();
        mInitCalltype = in.readInt();
        mWidth = in.readInt();
        mHeight = in.readInt();
        mDecoderCfg = in.readInt();
        mSsrcid = in.readInt();
        mDsrcid = in.readInt();
        mNetworkType = in.readInt();
        // The two byte arrays must stay last and in this order on both sides, because each is read
        // as a length followed by that many bytes.
        mCallerExtras = in.createByteArray();
        mCallerExternInfo = in.createByteArray();
    }

    public CallStartUIInfo() {
    }

    CallStartUIInfo(Parcel in) {
        readFromParcel(in);
    }
}
