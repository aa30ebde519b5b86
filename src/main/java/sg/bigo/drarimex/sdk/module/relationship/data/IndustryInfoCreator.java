/*
 * Rebuilds IndustryInfoStruct values from a Parcel. The untyped Parcelable.Creator methods forward
 * to typed helpers, which call the Parcel constructor or allocate a typed array.
 */
package sg.bigo.drarimex.sdk.module.relationship.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Raw Creator used as IndustryInfoStruct.CREATOR; builds instances through the
 * IndustryInfoStruct(Parcel) constructor.
 */
final class IndustryInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public IndustryInfoStruct readFromParcel(Parcel parcel) {
        return new IndustryInfoStruct(parcel);
    }

    /**
     * The array's elements start null; the framework or caller fills them.
     */
    public IndustryInfoStruct[] createArray(int size) {
        return new IndustryInfoStruct[size];
    }
}
