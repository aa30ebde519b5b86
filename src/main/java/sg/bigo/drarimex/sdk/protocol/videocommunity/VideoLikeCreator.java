/*
 * Rebuilds VideoLike objects from an Android Parcel: createFromParcel builds an empty like and
 * lets readFromParcel fill it, and newArray returns a typed VideoLike array of the requested size.
 */
package sg.bigo.drarimex.sdk.protocol.videocommunity;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoLikeCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return this.readLike(source);
    }

    @Override
    public Object[] newArray(int size) {
        return this.createLikeArray(size);
    }

    public VideoLike[] createLikeArray(int size) {
        return new VideoLike[size];
    }

    public VideoLike readLike(Parcel source) {
        VideoLike like = new VideoLike();
        like.readFromParcel(source);

        return like;
    }
}
