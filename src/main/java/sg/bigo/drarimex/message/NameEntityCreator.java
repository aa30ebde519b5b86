package sg.bigo.drarimex.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator for MessageNameEntity through its Parcel constructor.
 */
final class NameEntityCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return newEntity(in);
    }

    public final MessageNameEntity newEntity(Parcel in) {
        return new MessageNameEntity(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return newEntityArray(size);
    }

    /**
     * Returns an array of nulls with the requested length.
     */
    public final MessageNameEntity[] newEntityArray(int size) {
        return new MessageNameEntity[size];
    }
}
