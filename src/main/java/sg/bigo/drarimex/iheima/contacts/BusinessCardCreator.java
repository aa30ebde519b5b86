package sg.bigo.drarimex.iheima.contacts;

@SuppressWarnings("rawtypes")
final class BusinessCardCreator implements android.os.Parcelable.Creator {

    @Override
    public Object createFromParcel(final android.os.Parcel in) {
        return readFrom(in);
    }

    @Override
    public Object[] newArray(final int size) {
        return createArray(size);
    }

    public BusinessCard[] createArray(final int size) {
        // Array length equals the requested size, with every slot null.
        return new BusinessCard[size];
    }

    public BusinessCard readFrom(final android.os.Parcel in) {
        return new BusinessCard(in);
    }
}
