/*
 * Rebuilds SimpleVideoPost objects from an Android Parcel: createFromParcel makes an empty post
 * and lets it read its own fields, and newArray returns a typed SimpleVideoPost array of the given
 * size.
 */
package sg.bigo.drarimex.sdk.protocol.videocommunity;

import android.os.Parcel;
import android.os.Parcelable;

final class SimpleVideoPostCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return this.readPost(source);
    }

    @Override
    public Object[] newArray(int size) {
        return this.createArray(size);
    }

    public SimpleVideoPost[] createArray(int size) {
        return new SimpleVideoPost[size];
    }

    public SimpleVideoPost readPost(Parcel source) {
        SimpleVideoPost post = new SimpleVideoPost();
        post.readFromParcel(source);

        return post;
    }
}
