/*
 * Supplies the Parcelable.Creator for PYYMediaServerInfo; createFromParcel and newArray delegate
 * to create and createArray, which call the package-private Parcel constructor or allocate an
 * array of null slots.
 */
package sg.bigo.drarimex.sdk.proto.call;

import android.os.Parcel;
import android.os.Parcelable;

final class PYYMediaServerInfoCreator implements
        Parcelable.Creator<PYYMediaServerInfo> {
    @Override
    public PYYMediaServerInfo createFromParcel(Parcel in) {
        return create(in);
    }

    @Override
    public PYYMediaServerInfo[] newArray(int size) {
        return createArray(size);
    }

    public PYYMediaServerInfo create(Parcel in) {
        return new PYYMediaServerInfo(in);
    }

    public PYYMediaServerInfo[] createArray(int size) {
        return new PYYMediaServerInfo[size];
    }
}
