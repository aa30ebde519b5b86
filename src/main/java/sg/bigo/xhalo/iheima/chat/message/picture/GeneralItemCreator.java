/*
 * Parcelable creator for PictureViewerActivityV2.GeneralItem: createFromParcel builds one item
 * through the GeneralItem Parcel constructor, and newArray allocates a typed array, both by
 * delegating to the typed createItem and createArray helpers.
 */
package sg.bigo.xhalo.iheima.chat.message.picture;

import android.os.Parcel;
import android.os.Parcelable;

final class GeneralItemCreator implements Parcelable.Creator {
    GeneralItemCreator() {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.createItem(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return this.createArray(size);
    }

    public PictureViewerActivityV2.GeneralItem createItem(Parcel parcel) {
        return new PictureViewerActivityV2.GeneralItem(parcel);
    }

    public PictureViewerActivityV2.GeneralItem[] createArray(int size) {
        // The new array holds only nulls, ready for the caller to fill.
        return new PictureViewerActivityV2.GeneralItem[size];
    }
}
