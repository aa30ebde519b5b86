/*
 * Describes one uid taking part in a call, with a type byte, a priority byte and extra push and
 * paging fields. toString formats the first three values for logs, and writeToParcel flattens
 * them.
 */
package sg.bigo.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

import sg.bigo.sdk.call.CallUtils;

public class CallUidUser implements Parcelable {
    public int uid;
    public byte uidType;
    public byte callPriority;

    public boolean mPushFailed = false;
    public int mPagingMsgResendReqUri;
    public int mPagingMsgResendResUri;
    public String mPagingAccount;

    public static final Creator<CallUidUser> CREATOR = new CallUidUserCreator();

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        s.append("uid(" + CallUtils.toUnsignedLong(uid) + ") ");
        s.append("uidType(" + uidType + ") ");
        s.append("callPriority(" + callPriority + ")");

        return s.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only uid, uidType and callPriority are written. mPushFailed, the two paging uris and
        // mPagingAccount are not part of the parcel.
        dest.writeInt(uid);
        dest.writeByte(uidType);
        dest.writeByte(callPriority);
    }

}
