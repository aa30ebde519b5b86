/*
 * Parcelable.Creator that rebuilds MicUserStatus objects from a Parcel through its Parcel
 * constructor and makes typed MicUserStatus arrays. The raw Creator methods only delegate to the
 * two typed helpers.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom;

import android.os.Parcel;
import android.os.Parcelable;

final class BusinessCardCreator implements Parcelable.Creator {

    public BusinessCardCreator() {
    }

    public MicUserStatus[] newStatusArray(int size) {
        return new MicUserStatus[size];
    }

    public MicUserStatus readStatus(Parcel source) {
        return new MicUserStatus(source);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.readStatus(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newStatusArray(size);
    }
}
