/*
 * Android Parcelable creator that rebuilds FollowUserInfo objects by letting each new instance
 * read its own fields from the parcel, and that allocates typed arrays for Parcel.
 */
package sg.bigo.drarimex.sdk.protocol.videocommunity;

import android.os.Parcel;
import android.os.Parcelable;

final class FollowUserInfoCreator implements Parcelable.Creator<FollowUserInfo> {
    FollowUserInfoCreator() {
    }
    @Override
    public FollowUserInfo createFromParcel(Parcel parcel) {
        FollowUserInfo info = new FollowUserInfo();
        info.readFromParcel(parcel);
        return info;
    }
    @Override
    public FollowUserInfo[] newArray(int size) {
        return new FollowUserInfo[size];
    }
}
