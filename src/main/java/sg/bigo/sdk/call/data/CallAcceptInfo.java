/*
 * Parcelable record of a call acceptance; writeToParcel and readFromParcel handle the fields in
 * the same order, which must be kept in step when a field is added or moved.
 */
package sg.bigo.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

public class CallAcceptInfo implements Parcelable {
    public boolean mAccept;
    public int mRemoteW;
    public int mRemoteH;
    public int mFromUid;
    public int mSSrcId;
    public long mTimeStamp;
    public int mNetworkType;
    public int mCallAcceptType;

    public static final Creator<CallAcceptInfo> CREATOR = new CallAcceptInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean travels as one byte; any nonzero byte reads back as true.
        dest.writeByte((byte) (this.mAccept ? 1 : 0));
        dest.writeInt(this.mRemoteW);
        dest.writeInt(this.mRemoteH);
        dest.writeInt(this.mFromUid);
        dest.writeInt(this.mSSrcId);
        // The timestamp is the only 64-bit field, written with writeLong and read with readLong.
        dest.writeLong(this.mTimeStamp);
        dest.writeInt(this.mNetworkType);
        dest.writeInt(this.mCallAcceptType);
    }

    public void readFromParcel(Parcel parcel) {
        this.mAccept = parcel.readByte() != 0;
        this.mRemoteW = parcel.readInt();
        this.mRemoteH = parcel.readInt();
        this.mFromUid = parcel.readInt();
        this.mSSrcId = parcel.readInt();
        this.mTimeStamp = parcel.readLong();
        this.mNetworkType = parcel.readInt();
        this.mCallAcceptType = parcel.readInt();
    }

    public CallAcceptInfo() {
    }

    /**
     * Lets same-package code build an instance straight from a parcel.
     */
    CallAcceptInfo(Parcel parcel) {
        this.readFromParcel(parcel);
    }
}
