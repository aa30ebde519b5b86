/*
 * Parcelable creator that rebuilds a SimpleGroupInfo by reading five values from a Parcel in a
 * fixed order, which must match the order they were written. newArray only allocates an array of
 * nulls of the requested size.
 */
package sg.bigo.drarimex.sdk.protocol.groupchat;

import android.os.Parcel;
import android.os.Parcelable;

final class SimpleGroupInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return readFromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public SimpleGroupInfo readFromParcel(Parcel source) {
        SimpleGroupInfo mSimpleGroupInfo = new SimpleGroupInfo();
        mSimpleGroupInfo.userNum = source.readInt();
        mSimpleGroupInfo.groupName = source.readString();
        mSimpleGroupInfo.extension = source.readString();
        // groupAttr travels as an int and is narrowed to short, so 65537 reads back as 1.
        mSimpleGroupInfo.groupAttr = (short) source.readInt();
        mSimpleGroupInfo.groupIntroduce = source.readString();
        return mSimpleGroupInfo;
    }

    public SimpleGroupInfo[] createArray(int size) {
        return new SimpleGroupInfo[size];
    }
}
