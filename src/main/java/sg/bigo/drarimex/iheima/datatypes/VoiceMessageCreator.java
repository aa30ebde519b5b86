/*
 * Rebuilds YYVoiceMessage objects from a Parcel through their Parcel constructor, and allocates
 * YYVoiceMessage arrays of a requested size for Android unmarshalling.
 */
package sg.bigo.drarimex.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class VoiceMessageCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public YYVoiceMessage createFromParcel(Parcel parcel) {
        return new YYVoiceMessage(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public YYVoiceMessage[] newArray(int size) {
        return new YYVoiceMessage[size];
    }
}
