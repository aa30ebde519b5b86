package sg.bigo.drarimex.sdk.module.vip;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel reader for VIPUserInfo; reads the fields in the order writeToParcel writes them.
 */
final class VIPUserInfoCreator implements Parcelable.Creator<VIPUserInfo> {

    @Override
    public VIPUserInfo createFromParcel(Parcel source) {
        VIPUserInfo instance = new VIPUserInfo();
        // vipFlag travels as an int, and the cast keeps only its low 16 bits.
        instance.vipFlag = (short) source.readInt();
        instance.expireDate = source.readInt();
        return instance;
    }

    @Override
    public VIPUserInfo[] newArray(int size) {
        return new VIPUserInfo[size];
    }
}
