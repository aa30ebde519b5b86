package sg.bigo.drarimex.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds PCallUidUser entries from a Parcel: uid, uid type and priority, in write order.
 */
final class PCallUidUserCreator implements Parcelable.Creator<CallModeQueryResInfo.PCallUidUser> {

    @Override
    public CallModeQueryResInfo.PCallUidUser createFromParcel(Parcel source) {
        CallModeQueryResInfo.PCallUidUser user = new CallModeQueryResInfo.PCallUidUser();
        // The order and widths must match the writer: one int, then two bytes. A wrong width
        // misreads every later entry of a typed list.
        user.uid = source.readInt();
        user.uidType = source.readByte();
        user.callPriority = source.readByte();
        return user;
    }

    @Override
    public CallModeQueryResInfo.PCallUidUser[] newArray(int size) {
        return new CallModeQueryResInfo.PCallUidUser[size];
    }
}
