/*
 * Rebuilds LinkInfo objects from a Parcel via the LinkInfo(Parcel) constructor; createFromParcel
 * and newArray delegate to typed helpers for Android's Parcelable machinery.
 */
package sg.bigo.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

final class LinkInfoCreator implements Parcelable.Creator {
    public LinkInfo readFromParcel(Parcel parcel) {
        return new LinkInfo(parcel);
    }

    public LinkInfo[] allocArray(int size) {
        return new LinkInfo[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return allocArray(size);
    }
}
