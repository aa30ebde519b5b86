/*
 * Acts as the Parcelable creator for YYExpandMessageEntityAlbum.EntityItem objects. The untyped
 * createFromParcel and newArray overrides forward to typed helpers, which build an item from the
 * parcel or allocate an empty typed array.
 */
package sg.bigo.drarimex.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class EntityItemCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return readItem(in);
    }
    @Override
    public Object[] newArray(int size) {
        return newItemArray(size);
    }
    /**
     * Reading is done entirely by the item's Parcel constructor, so it must consume fields in the
     * order the item writes them.
     */
    public YYExpandMessageEntityAlbum.EntityItem readItem(Parcel in) {
        return new YYExpandMessageEntityAlbum.EntityItem(in);
    }
    public YYExpandMessageEntityAlbum.EntityItem[] newItemArray(int size) {
        return new YYExpandMessageEntityAlbum.EntityItem[size];
    }
}
