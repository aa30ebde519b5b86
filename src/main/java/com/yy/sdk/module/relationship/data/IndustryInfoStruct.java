/*
 * Industry entry with id, version, name and sort key that can be sent both as a Parcelable and
 * through Java serialization. The Parcel constructor reads id, version, name and sortKey in the
 * same order writeToParcel writes them. INDUSTRY_ID_STUDENT is a fixed id value of 10000.
 */
package com.yy.sdk.module.relationship.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class IndustryInfoStruct implements Parcelable, Serializable {

    public static final int INDUSTRY_ID_STUDENT = 10000;

    public int id;
    public int version;
    public String name;
    public int sortKey;

    public static final Creator<IndustryInfoStruct> CREATOR = new IndustryInfoStructCreator();

    public IndustryInfoStruct(Parcel in) {
        this.id = in.readInt();
        this.version = in.readInt();
        this.name = in.readString();
        this.sortKey = in.readInt();
    }

    public IndustryInfoStruct() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.version);
        dest.writeString(this.name);
        dest.writeInt(this.sortKey);
    }
}
