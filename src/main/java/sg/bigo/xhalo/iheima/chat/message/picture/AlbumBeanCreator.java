/*
 * Parcelable creator that rebuilds AlbumBean objects from a Parcel; the untyped createFromParcel
 * and newArray overrides delegate to the typed createItem and createArray helpers.
 */
package sg.bigo.xhalo.iheima.chat.message.picture;

import android.os.Parcel;
import android.os.Parcelable;

final class AlbumBeanCreator implements Parcelable.Creator {
    AlbumBeanCreator() {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.createItem(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return this.createArray(size);
    }

    public AlbumBean createItem(Parcel parcel) {
        return new AlbumBean(parcel);
    }

    public AlbumBean[] createArray(int size) {
        return new AlbumBean[size];
    }
}
