/*
 * Serves as SelfReceptionistInfo.CREATOR. It rebuilds instances through the protected Parcel
 * constructor and allocates typed arrays. SelfReceptionistListener's stub calls createFromParcel
 * when a transaction carries an info.
 */
package sg.bigo.drarimex.sdk.module.genera;

import android.os.Parcel;
import android.os.Parcelable;

final class SelfReceptionistInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return createInfo(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newInfoArray(size);
    }

    public SelfReceptionistInfo createInfo(Parcel in) {
        return new SelfReceptionistInfo(in);
    }

    public SelfReceptionistInfo[] newInfoArray(int size) {
        return new SelfReceptionistInfo[size];
    }
}
