/*
 * Parcelable creator that rebuilds a GroupExtension from a parcel by reading its logo URL and big
 * logo URL strings, and allocates typed arrays for array reads.
 */
package sg.bigo.drarimex.sdk.module.group;

import android.os.Parcel;
import android.os.Parcelable;

final class GroupExtensionCreator implements Parcelable.Creator<GroupExtension> {
    GroupExtensionCreator() {
    }

    public GroupExtension createFromParcel(Parcel source) {
        return readGroupExtension(source);
    }

    public GroupExtension[] newArray(int size) {
        return newGroupExtensionArray(size);
    }

    public GroupExtension readGroupExtension(Parcel source) {
        GroupExtension instance = new GroupExtension();
        // Strings are read in the order logoUrl then bigLogoUrl, so the writing side must use the
        // same order.
        instance.logoUrl = source.readString();
        instance.bigLogoUrl = source.readString();
        return instance;
    }

    public GroupExtension[] newGroupExtensionArray(int size) {
        return new GroupExtension[size];
    }
}
