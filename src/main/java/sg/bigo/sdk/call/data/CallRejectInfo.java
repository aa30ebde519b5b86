/*
 * Carries one rejection record (reason, sender uid, source id and timestamp) through an Android
 * Parcel. writeToParcel and readFromParcel use one shared order, and the package-private Parcel
 * constructor fills a new instance through readFromParcel.
 */
package sg.bigo.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

public class CallRejectInfo implements Parcelable {
    public long    mTimeStamp;
    public int     mReason;
    public int     mFromUid;
    public int     mSSrcId;

    public static final Creator<CallRejectInfo> CREATOR = new CallRejectInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mReason);
        dest.writeInt(mFromUid);
        dest.writeInt(mSSrcId);
        // The timestamp goes last even though it is declared first, and readFromParcel reads it
        // last to match.
        dest.writeLong(mTimeStamp);
    }

    public void readFromParcel(Parcel in) {
        mReason = in.readInt();
        mFromUid = in.readInt();
        mSSrcId = in.readInt();
        mTimeStamp = in.readLong();
    }

    public CallRejectInfo() {
    }

    CallRejectInfo(Parcel in) {
        readFromParcel(in);
    }
}
