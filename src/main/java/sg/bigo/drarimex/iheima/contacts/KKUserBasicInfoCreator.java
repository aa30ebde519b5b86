/*
 * Recreates KKUserBasicInfoStruct from a Parcel through its Parcel constructor, and allocates
 * typed arrays of null slots for the Parcelable framework.
 */
package sg.bigo.drarimex.iheima.contacts;

import android.os.Parcel;
import android.os.Parcelable;

final class KKUserBasicInfoCreator implements Parcelable.Creator<KKUserBasicInfoStruct> {
    public KKUserBasicInfoStruct createFromParcel(Parcel in) {
        return new KKUserBasicInfoStruct(in);
    }

    public KKUserBasicInfoStruct[] newArray(int size) {
        return new KKUserBasicInfoStruct[size];
    }
}
