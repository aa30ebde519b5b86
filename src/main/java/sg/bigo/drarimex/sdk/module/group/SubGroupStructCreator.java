/*
 * Parcelable creator that rebuilds a SubGroupStruct by reading its fields from a parcel in a fixed
 * order, ending with an optional nested GroupExtension. It also allocates typed arrays for parcel
 * array reads.
 */
package sg.bigo.drarimex.sdk.module.group;

import android.os.Parcel;
import android.os.Parcelable;

final class SubGroupStructCreator implements Parcelable.Creator<SubGroupStruct> {
    SubGroupStructCreator() {
    }

    public SubGroupStruct createFromParcel(Parcel source) {
        return readSubGroupStruct(source);
    }

    public SubGroupStruct[] newArray(int size) {
        return newSubGroupStructArray(size);
    }

    public SubGroupStruct readSubGroupStruct(Parcel source) {
        SubGroupStruct instance = new SubGroupStruct();
        // The read order is gid, name, count, attribute, public id, user limit, verify option and
        // then extension. The writer must use exactly the same order, or every later field is
        // misread.
        instance.gid = source.readLong();
        instance.groupName = source.readString();
        instance.count = source.readInt();
        instance.groupAttr = source.readInt();
        instance.publicId = source.readInt();
        instance.userCountLimit = source.readInt();
        instance.verifyOption = source.readInt();
        // readValue first reads a type tag, so the extension can be null. The extension's class
        // loader is used to resolve its Parcelable type.
        instance.groupExtension = (GroupExtension) source.readValue(GroupExtension.class.getClassLoader());
        return instance;
    }

    public SubGroupStruct[] newSubGroupStructArray(int size) {
        return new SubGroupStruct[size];
    }
}
