package sg.bigo.drarimex.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator for MessageUserEntity; the typed helpers keep the raw interface methods returning
 * entities.
 */
final class UserEntityCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return newEntity(in);
    }

    public final MessageUserEntity newEntity(Parcel in) {
        return new MessageUserEntity(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return newEntityArray(size);
    }

    /**
     * Returns an array of nulls with the requested length.
     */
    public final MessageUserEntity[] newEntityArray(int size) {
        return new MessageUserEntity[size];
    }
}
