/*
 * Carries a call rejection's reason, sender uid, ssrc id and timestamp between processes as a
 * Parcelable.
 */
package sg.bigo.drarimex.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

public class CallRejectInfo implements android.os.Parcelable {

    public int mReason;
    public int mFromUid;
    public int mSSrcId;
    public long mTimeStamp;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mReason);
        out.writeInt(mFromUid);
        out.writeInt(mSSrcId);
        out.writeLong(mTimeStamp);
    }

    /**
     * Reads the fields in the same order and with the same types that writeToParcel wrote them, so
     * changing either method alone breaks the round trip.
     */
    public void readFromParcel(Parcel in) {
        mReason = in.readInt();
        mFromUid = in.readInt();
        mSSrcId = in.readInt();
        mTimeStamp= in.readLong();
    }

    public CallRejectInfo() { }

    /**
     * This package-private constructor fills the object from a Parcel by delegating to
     * readFromParcel.
     */
    CallRejectInfo(Parcel in) {
        readFromParcel(in);
    }

    public static final Parcelable.Creator<CallRejectInfo> CREATOR = new CallRejectInfoCreator();
}
