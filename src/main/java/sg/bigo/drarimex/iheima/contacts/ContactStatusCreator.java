/*
 * Rebuilds ContactStatus objects from a Parcel for Android's Parcelable machinery;
 * createFromParcel and newArray forward to the typed readFrom and createArray helpers.
 */
package sg.bigo.drarimex.iheima.contacts;

final class ContactStatusCreator implements android.os.Parcelable.Creator {

    @Override
    public Object createFromParcel(final android.os.Parcel in) {
        return readFrom(in);
    }

    @Override
    public Object[] newArray(final int size) {
        return createArray(size);
    }

    public ContactStatus[] createArray(final int size) {
        // Array length equals the requested size, with every slot null.
        return new ContactStatus[size];
    }

    public ContactStatus readFrom(final android.os.Parcel in) {
        // Each call builds a new ContactStatus, which reads its own fields from the parcel.
        return new ContactStatus(in);
    }
}
