/*
 * Serves as ReceptionistInfo.CREATOR. It rebuilds instances through the protected Parcel
 * constructor and allocates typed arrays. The typed helper methods back the raw Object-returning
 * Creator methods.
 */
package sg.bigo.drarimex.sdk.module.genera;

import android.os.Parcel;
import android.os.Parcelable;

final class ReceptionistInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return createInfo(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newInfoArray(size);
    }

    public ReceptionistInfo createInfo(Parcel in) {
        return new ReceptionistInfo(in);
    }

    public ReceptionistInfo[] newInfoArray(int size) {
        return new ReceptionistInfo[size];
    }
}
