package com.yy.sdk.module.relationship.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One domain (field of work) of an industry, as the relation server lists them: its id, the
 * industry it belongs to, the list version, its name and its place in the list.
 */
public class IndustryDomainStruct implements Parcelable, Serializable {
    public int id;
    public int industryId;
    public int version;
    public String name;
    public int sortKey;

    public IndustryDomainStruct() {
    }

    /**
     * Reads in the order writeToParcel writes: id, industryId, version, name, sortKey.
     */
    public IndustryDomainStruct(Parcel parcel) {
        id = parcel.readInt();
        industryId = parcel.readInt();
        version = parcel.readInt();
        // A null name written here comes back as null.
        name = parcel.readString();
        sortKey = parcel.readInt();
    }

    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<IndustryDomainStruct> CREATOR = new IndustryDomainStructCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor. A field added on one side only
        // would shift every later read.
        dest.writeInt(id);
        dest.writeInt(industryId);
        dest.writeInt(version);
        dest.writeString(name);
        dest.writeInt(sortKey);
    }
}
