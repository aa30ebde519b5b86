/*
 * Rebuilds PhotoInfo objects from an Android Parcel and allocates PhotoInfo arrays, with the
 * generic Creator methods passing straight to the typed helpers below.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

final class PhotoInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return this.readFromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return this.createArray(size);
    }

    /**
     * Reads a string, an int, another int and then a map, in that order, so the parcel must have
     * been written in exactly this sequence or every later field is misread.
     */
    public PhotoInfo readFromParcel(Parcel source) {
        PhotoInfo p = new PhotoInfo();
        p.info = source.readString();
        p.status = source.readInt();
        p.createtime = source.readInt();
        p.attrs = source.readHashMap(HashMap.class.getClassLoader());
        return p;
    }

    public PhotoInfo[] createArray(int size) {
        return new PhotoInfo[size];
    }
}
