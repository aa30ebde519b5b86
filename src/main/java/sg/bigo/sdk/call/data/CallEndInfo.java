/*
 * Parcelable record of a call ending, with reason, sender, ids and flags; fields are written and
 * read in one fixed order.
 */
package sg.bigo.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

public class CallEndInfo implements Parcelable {
    public int mReason;
    public int mFromUid;
    public boolean mAllEnd;
    public int mSSrcId;
    public long mTimeStamp;
    public boolean mCalleeIgnoreWriteLog;
    public boolean mRecvPStopCall;

    public static final Creator<CallEndInfo> CREATOR = new CallEndInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mReason);
        dest.writeInt(this.mFromUid);
        // mAllEnd goes as a byte, while the two later flags go as ints, so each read must use the
        // matching width.
        dest.writeByte((byte) (this.mAllEnd ? 1 : 0));
        dest.writeInt(this.mSSrcId);
        dest.writeLong(this.mTimeStamp);
        dest.writeInt(this.mCalleeIgnoreWriteLog ? 1 : 0);
        dest.writeInt(!this.mRecvPStopCall ? 0 : 1);
    }

    public void readFromParcel(Parcel parcel) {
        this.mReason = parcel.readInt();
        this.mFromUid = parcel.readInt();
        this.mAllEnd = parcel.readByte() != 0;
        this.mSSrcId = parcel.readInt();
        this.mTimeStamp = parcel.readLong();
        // An int above zero reads as true; writes only produce 0 or 1.
        this.mCalleeIgnoreWriteLog = parcel.readInt() > 0;
        this.mRecvPStopCall = parcel.readInt() > 0;
    }

    public CallEndInfo() { }

    /**
     * Same-package constructor that fills the fields from a parcel.
     */
    CallEndInfo(Parcel parcel) {
        this.readFromParcel(parcel);
    }
}
