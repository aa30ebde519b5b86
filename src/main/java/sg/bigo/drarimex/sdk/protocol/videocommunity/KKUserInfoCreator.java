/*
 * Parcelable creator that restores a KKUserInfo's version and its column-value map from a parcel.
 */
package sg.bigo.drarimex.sdk.protocol.videocommunity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

final class KKUserInfoCreator implements Parcelable.Creator<KKUserInfo> {
    KKUserInfoCreator() {
    }
    @Override
    public KKUserInfo createFromParcel(Parcel parcel) {
        KKUserInfo info = new KKUserInfo();
        info.version = parcel.readInt();
        // readHashMap is given HashMap's class loader, so the map's values must be types that this
        // loader can resolve.
        info.user_column_value = parcel.readHashMap(HashMap.class.getClassLoader());
        return info;
    }
    @Override
    public KKUserInfo[] newArray(int size) {
        return new KKUserInfo[size];
    }
}
