/*
 * Parcel reader for WorkExperienceStruct. The untyped createFromParcel and newArray required by
 * Android forward to typed helpers, which code holding this class can call directly to skip casts.
 */
package sg.bigo.drarimex.sdk.module.relationship.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Raw Creator used as WorkExperienceStruct.CREATOR; reading relies on the constructor mirroring
 * writeToParcel.
 */
final class WorkExperienceCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public WorkExperienceStruct readFromParcel(Parcel parcel) {
        return new WorkExperienceStruct(parcel);
    }

    /**
     * Slots start null until filled.
     */
    public WorkExperienceStruct[] createArray(int size) {
        return new WorkExperienceStruct[size];
    }
}
