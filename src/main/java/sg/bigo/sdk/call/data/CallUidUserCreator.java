/*
 * Rebuilds a CallUidUser from a Parcel as one int followed by two bytes, in that order, which must
 * mirror the writer; the untyped Creator methods delegate to the typed helpers.
 */
package sg.bigo.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

final class CallUidUserCreator implements Parcelable.Creator {
    public CallUidUser readFromParcel(Parcel parcel) {
        CallUidUser callUidUser = new CallUidUser();
        callUidUser.uid = parcel.readInt();
        callUidUser.uidType = parcel.readByte();
        callUidUser.callPriority = parcel.readByte();
        return callUidUser;
    }

    public CallUidUser[] allocArray(int size) {
        return new CallUidUser[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return allocArray(size);
    }
}
