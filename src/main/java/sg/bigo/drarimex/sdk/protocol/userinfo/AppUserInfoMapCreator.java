/*
 * Parcelable.Creator for AppUserInfoMap. createFromParcel and newArray pass the call to typed
 * helpers, which build one entry through AppUserInfoMap's Parcel constructor or an empty array of
 * the given length.
 */
package sg.bigo.drarimex.sdk.protocol.userinfo;

import android.os.Parcel;
import android.os.Parcelable;

final class AppUserInfoMapCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return readFromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public AppUserInfoMap[] createArray(int size) {
        return new AppUserInfoMap[size];
    }

    public AppUserInfoMap readFromParcel(Parcel source) {
        return new AppUserInfoMap(source);
    }
}
