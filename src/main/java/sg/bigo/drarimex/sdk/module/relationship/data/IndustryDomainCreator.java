/*
 * Parcel reader for IndustryDomainStruct. createFromParcel and newArray are the untyped entry
 * points Android calls, and each forwards to a typed helper that callers can also use directly.
 */
package sg.bigo.drarimex.sdk.module.relationship.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Raw Creator that builds IndustryDomainStruct through its Parcel constructor and typed arrays.
 */
final class IndustryDomainCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public IndustryDomainStruct readFromParcel(Parcel parcel) {
        return new IndustryDomainStruct(parcel);
    }

    /**
     * Elements start null until the framework fills them.
     */
    public IndustryDomainStruct[] createArray(int size) {
        return new IndustryDomainStruct[size];
    }
}
