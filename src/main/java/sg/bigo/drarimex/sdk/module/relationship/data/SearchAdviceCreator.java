/*
 * Converts Parcel data back into SearchAdviceStruct instances. Android calls the untyped
 * createFromParcel and newArray, which forward to typed helpers returning SearchAdviceStruct
 * values and arrays directly.
 */
package sg.bigo.drarimex.sdk.module.relationship.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Raw Creator used as SearchAdviceStruct.CREATOR; delegates to the SearchAdviceStruct(Parcel)
 * constructor.
 */
final class SearchAdviceCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public SearchAdviceStruct readFromParcel(Parcel parcel) {
        return new SearchAdviceStruct(parcel);
    }

    /**
     * Elements start null; the caller fills them.
     */
    public SearchAdviceStruct[] createArray(int size) {
        return new SearchAdviceStruct[size];
    }
}
