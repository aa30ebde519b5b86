/*
 * Parcelable record of a call peer's uid, configuration, platform, version, round-trip time, phone
 * and feature mask; the write and read methods walk the fields in one fixed order, so both must
 * change together.
 */
package sg.bigo.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

public class CallAlertingInfo implements Parcelable {
    public int mFromUid;
    public int mDecoderCfg;
    public int mSSrcId;
    public long mTimeStamp;
    public int mPeerPlatform;
    public int mPeerUVersion;
    public int mPeerRTT;
    public String mPeerPhone;
    public int mPeerMediaFeatureMask;

    public static final Creator<CallAlertingInfo> CREATOR = new CallAlertingInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mFromUid);
        dest.writeInt(this.mDecoderCfg);
        dest.writeInt(this.mSSrcId);
        dest.writeLong(this.mTimeStamp);
        dest.writeInt(this.mPeerPlatform);
        dest.writeInt(this.mPeerUVersion);
        dest.writeInt(this.mPeerRTT);
        // writeString and readString carry a null phone as null, so mPeerPhone may be null after
        // reading.
        dest.writeString(this.mPeerPhone);
        dest.writeInt(this.mPeerMediaFeatureMask);
    }

    public void readFromParcel(Parcel parcel) {
        this.mFromUid = parcel.readInt();
        this.mDecoderCfg = parcel.readInt();
        this.mSSrcId = parcel.readInt();
        // The timestamp sits fourth and is the only long; reading it as an int would shift every
        // later field.
        this.mTimeStamp = parcel.readLong();
        this.mPeerPlatform = parcel.readInt();
        this.mPeerUVersion = parcel.readInt();
        this.mPeerRTT = parcel.readInt();
        this.mPeerPhone = parcel.readString();
        this.mPeerMediaFeatureMask = parcel.readInt();
    }

    public CallAlertingInfo() {
    }

    CallAlertingInfo(Parcel parcel) {
        this.readFromParcel(parcel);
    }
}
