/*
 * Rebuilds GroupNoticeResInfo objects from an Android Parcel and allocates typed arrays for
 * Parcelable.Creator.
 */
package sg.bigo.drarimex.sdk.protocol.groupchat;

import android.os.Parcel;
import android.os.Parcelable;

final class GroupNoticeResInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newTypedArray(size);
    }
    public GroupNoticeResInfo readFromParcel(Parcel parcel) {
        GroupNoticeResInfo noticeResInfo = new GroupNoticeResInfo();
        // Parcel reads are positional, so this order (uid, userName, content, time, updateTime)
        // must match the order in which the fields were written.
        noticeResInfo.uid = parcel.readInt();
        noticeResInfo.userName = parcel.readString();
        noticeResInfo.content = parcel.readString();
        noticeResInfo.time = parcel.readLong();
        noticeResInfo.updateTime = parcel.readLong();
        return noticeResInfo;
    }
    public GroupNoticeResInfo[] newTypedArray(int size) {
        return new GroupNoticeResInfo[size];
    }
}
