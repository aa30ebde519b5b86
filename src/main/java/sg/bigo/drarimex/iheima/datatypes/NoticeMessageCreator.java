/*
 * Acts as the Parcelable creator behind YYNoticeMessage.CREATOR. The untyped overrides forward to
 * typed helpers, which use the notice's package-private Parcel constructor or allocate a typed
 * array.
 */
package sg.bigo.drarimex.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class NoticeMessageCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return readNotice(in);
    }
    @Override
    public Object[] newArray(int size) {
        return newNoticeArray(size);
    }
    public YYNoticeMessage readNotice(Parcel in) {
        return new YYNoticeMessage(in);
    }
    public YYNoticeMessage[] newNoticeArray(int size) {
        return new YYNoticeMessage[size];
    }
}
