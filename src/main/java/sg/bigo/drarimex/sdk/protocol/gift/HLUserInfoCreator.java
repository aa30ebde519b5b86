package sg.bigo.drarimex.sdk.protocol.gift;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds an HLUserInfo from a Parcel in the order writeToParcel writes it: uid, current rank,
 * previous rank, value.
 */
final class HLUserInfoCreator implements Parcelable.Creator<HLUserInfo> {
    @Override
    public HLUserInfo createFromParcel(Parcel source) {
        // Reads must follow writeToParcel's order. All four are ints, so a swap would silently mix
        // up the ranks.
        HLUserInfo info = new HLUserInfo();
        info.uid = source.readInt();
        info.ranking_now = source.readInt();
        info.ranking_prev = source.readInt();
        info.value = source.readInt();
        return info;
    }

    @Override
    public HLUserInfo[] newArray(int size) {
        // Returns an array of nulls, as the Parcelable.Creator contract asks.
        return new HLUserInfo[size];
    }
}
