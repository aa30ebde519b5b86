/*
 * Recreates KKUserInfoStruct from a Parcel through its Parcel constructor, and allocates typed
 * arrays for the Parcelable framework.
 */
package sg.bigo.drarimex.iheima.contacts;

import android.os.Parcel;
import android.os.Parcelable;

final class KKUserInfoCreator implements Parcelable.Creator<KKUserInfoStruct> {
    public KKUserInfoStruct createFromParcel(Parcel in) {
        return new KKUserInfoStruct(in);
    }

    public KKUserInfoStruct[] newArray(int size) {
        return new KKUserInfoStruct[size];
    }
}
