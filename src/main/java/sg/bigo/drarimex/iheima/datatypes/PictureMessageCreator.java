/*
 * Acts as the Parcelable creator behind YYPictureMessage.CREATOR. The untyped overrides forward to
 * typed helpers, which rebuild a picture message from a parcel or allocate a typed array.
 */
package sg.bigo.drarimex.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class PictureMessageCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return readPicture(in);
    }
    @Override
    public Object[] newArray(int size) {
        return newPictureArray(size);
    }
    public YYPictureMessage readPicture(Parcel in) {
        return new YYPictureMessage(in);
    }
    public YYPictureMessage[] newPictureArray(int size) {
        return new YYPictureMessage[size];
    }
}
