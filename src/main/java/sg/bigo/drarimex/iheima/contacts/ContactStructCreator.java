/*
 * Rebuilds ContactStruct objects from a Parcel; createFromParcel passes the parcel to readFrom,
 * which calls the ContactStruct parcel constructor, while newArray forwards to createArray.
 */
package sg.bigo.drarimex.iheima.contacts;

final class ContactStructCreator implements android.os.Parcelable.Creator {

    @Override
    public Object createFromParcel(final android.os.Parcel in) {
        return readFrom(in);
    }

    @Override
    public Object[] newArray(final int size) {
        // The result is whatever createArray returns, with no check.
        return createArray(size);
    }

    public ContactStruct[] createArray(final int size) {
        // Returns null rather than an array of the requested size.
        return null;
    }

    public ContactStruct readFrom(final android.os.Parcel in) {
        return new ContactStruct(in);
    }
}
