/*
 * Rebuilds VideoComment objects from an Android Parcel: createFromParcel builds an empty comment
 * and has it read its own fields through readFromParcel, and newArray returns a typed VideoComment
 * array of the requested size.
 */
package sg.bigo.drarimex.sdk.protocol.videocommunity;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoCommentCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return this.readComment(source);
    }

    @Override
    public Object[] newArray(int size) {
        return this.createCommentArray(size);
    }

    public VideoComment[] createCommentArray(int size) {
        return new VideoComment[size];
    }

    public VideoComment readComment(Parcel source) {
        VideoComment comment = new VideoComment();
        comment.readFromParcel(source);

        return comment;
    }

}
