/*
 * Rebuilds GroupRequestData objects from a Parcel for Android's Parcelable mechanism. The untyped
 * createFromParcel and newArray calls delegate to the typed helpers readFromParcel and
 * createArray.
 */
package sg.bigo.drarimex.iheima.group;

import android.os.Parcel;
import android.os.Parcelable;

final class GroupRequestCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return readFromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }
    /**
     * Reads fields in exactly the order GroupRequestData.writeToParcel writes them, with ints,
     * strings and longs interleaved. Reordering, adding or removing a read without the matching
     * write shifts every later field and corrupts the object.
     */
    public GroupRequestData readFromParcel(Parcel source) {
        GroupRequestData groupRequestData;
        groupRequestData = new GroupRequestData();
        groupRequestData.mUid = source.readInt();
        groupRequestData.mName = source.readString();
        groupRequestData.mLeaveMsg = source.readString();
        groupRequestData.option = source.readInt();
        groupRequestData.sid = source.readInt();
        groupRequestData.groupTimeStamp = source.readInt();
        groupRequestData.gid = source.readLong();
        groupRequestData.admin_uid = source.readInt();
        groupRequestData.reqSeqid = source.readInt();
        groupRequestData.optionTimeStamp = source.readLong();
        groupRequestData.groupName = source.readString();
        groupRequestData.isReaded = source.readInt();
        groupRequestData.admin_name = source.readString();
        groupRequestData.groupAttr = source.readInt();
        groupRequestData.parentId = source.readLong();
        return groupRequestData;
    }
    /**
     * Returns an array of the requested length whose slots are all null; Parcel fills it
     * afterwards.
     */
    public GroupRequestData[] createArray(int size) {
        return new GroupRequestData[size];
    }
}
