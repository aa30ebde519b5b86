/*
 * Rebuilds EducationStruct objects from a Parcel for Android's Parcelable machinery. The untyped
 * interface methods forward to typed helpers, so code holding this class directly gets
 * EducationStruct results without casts.
 */
package sg.bigo.drarimex.sdk.module.relationship.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Raw Creator used as EducationStruct.CREATOR; createFromParcel delegates to the typed
 * EducationStruct(Parcel) constructor.
 */
final class EducationCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public EducationStruct readFromParcel(Parcel parcel) {
        return new EducationStruct(parcel);
    }

    /**
     * Every slot starts null until the framework or caller fills it.
     */
    public EducationStruct[] createArray(int size) {
        return new EducationStruct[size];
    }
}
