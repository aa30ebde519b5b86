/*
 * Parcelable creator for YYExpandMessageEntityEmoji: createFromParcel hands the Parcel to the
 * entity's Parcel constructor, and newArray returns a typed array of the given length, all null.
 */
package sg.bigo.drarimex.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class ExpandMessageEntityEmojiCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public YYExpandMessageEntityEmoji createFromParcel(Parcel parcel) {
        return new YYExpandMessageEntityEmoji(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public YYExpandMessageEntityEmoji[] newArray(int size) {
        return new YYExpandMessageEntityEmoji[size];
    }
}
