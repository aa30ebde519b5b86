/*
 * Unmarshals YYChat values for Android's Parcelable machinery; createFromParcel passes the Parcel
 * straight to the YYChat constructor that reads it.
 */
package sg.bigo.drarimex.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class ChatCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public YYChat createFromParcel(Parcel parcel) {
        return new YYChat(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public YYChat[] newArray(int size) {
        return null;
    }
}
