/*
 * Bundles a bill id, an outside start timestamp, a remote channel flag, a service id and an sp
 * type into a Parcelable for passing between processes.
 */
package sg.bigo.drarimex.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

public class CallStartExtraParams implements Parcelable {

    public long mBillId;
    public long mOutsideCallStartTs;
    public boolean mReqChannelForRemote;
    public int mCallServiceId;
    public int mPartnerDialBackCallSpType;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(mBillId);
        out.writeLong(mOutsideCallStartTs);
        // The boolean is sent as an int, 1 for true and 0 for false.
        out.writeInt(mReqChannelForRemote ? 1 : 0);
        out.writeInt(mCallServiceId);
        out.writeInt(mPartnerDialBackCallSpType);
    }

    public void readFromParcel(Parcel in) {
        mBillId = in.readLong();
        mOutsideCallStartTs = in.readLong();
        // Only a value of exactly 1 reads back as true; 0 or any other int becomes false.
        mReqChannelForRemote = in.readInt() == 1;
        mCallServiceId = in.readInt();
        mPartnerDialBackCallSpType = in.readInt();
    }

    public CallStartExtraParams() { }

    CallStartExtraParams(Parcel in) {
        readFromParcel(in);
    }

    public static final Parcelable.Creator<CallStartExtraParams> CREATOR = new CallStartExtraParamsCreator();
}
