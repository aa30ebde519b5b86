/*
 * Rebuilds YYCommandMessage objects from a Parcel through their Parcel constructor; newArray gives
 * Android a typed array of the requested size, every slot null.
 */
package sg.bigo.drarimex.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class CommandMessageCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public YYCommandMessage createFromParcel(Parcel parcel) {
        return new YYCommandMessage(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public YYCommandMessage[] newArray(int size) {
        return new YYCommandMessage[size];
    }
}
