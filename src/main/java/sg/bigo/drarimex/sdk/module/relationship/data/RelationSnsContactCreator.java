/*
 * Rebuilds RelationSnsContactStruct objects, including their BusinessCard read back with
 * readValue, from a Parcel. The untyped Parcelable.Creator calls forward to typed helpers that
 * return RelationSnsContactStruct values and arrays.
 */
package sg.bigo.drarimex.sdk.module.relationship.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Raw Creator used as RelationSnsContactStruct.CREATOR; reading depends on the constructor
 * mirroring writeToParcel.
 */
final class RelationSnsContactCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    /**
     * Array slots start null until the framework fills them.
     */
    public RelationSnsContactStruct[] createArray(int size) {
        return new RelationSnsContactStruct[size];
    }

    public RelationSnsContactStruct readFromParcel(Parcel parcel) {
        return new RelationSnsContactStruct(parcel);
    }
}
