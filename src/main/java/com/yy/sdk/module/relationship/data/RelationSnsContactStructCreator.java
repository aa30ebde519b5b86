/*
 * Parcelable factory for RelationSnsContactStruct. createFromParcel delegates through parseParcel
 * to the struct's Parcel constructor, and newArray delegates to newArrayOf to allocate an array of
 * the given size.
 */
package com.yy.sdk.module.relationship.data;

import android.os.Parcel;
import android.os.Parcelable;

final class RelationSnsContactStructCreator implements Parcelable.Creator<RelationSnsContactStruct> {
    RelationSnsContactStructCreator() {
    }

    @Override
    public RelationSnsContactStruct createFromParcel(Parcel source) {
        return parseParcel(source);
    }

    @Override
    public RelationSnsContactStruct[] newArray(int size) {
        return newArrayOf(size);
    }

    public RelationSnsContactStruct[] newArrayOf(int size) {
        return new RelationSnsContactStruct[size];
    }

    public RelationSnsContactStruct parseParcel(Parcel source) {
        return new RelationSnsContactStruct(source);
    }
}
