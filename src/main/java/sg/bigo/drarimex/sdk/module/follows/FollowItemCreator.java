package sg.bigo.drarimex.sdk.module.follows;

import android.os.Parcel;
import android.os.Parcelable;

import sg.bigo.drarimex.sdk.module.videocommunity.follows.FollowItem;

/**
 * Parcelable creator that rebuilds FollowItem by reading fields in the order FollowItem writes
 * them.
 */
final class FollowItemCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return createItem(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newItemArray(size);
    }

    /**
     * The array is typed as FollowItem[] so that the framework's casts on unparcelled arrays
     * succeed.
     */
    public FollowItem[] newItemArray(int size) {
        return new FollowItem[size];
    }

    public FollowItem createItem(Parcel source) {
        FollowItem item = new FollowItem();
        item.readFromParcel(source);
        return item;
    }

}
