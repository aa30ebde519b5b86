/*
 * Rebuilds GroupRequestData objects from a parcel and is exposed to Android as
 * GroupRequestData.CREATOR; the untyped createFromParcel and newArray simply delegate to the typed
 * methods below.
 */
package com.yy.iheima.group;

import android.os.Parcel;
import android.os.Parcelable;

final class GroupRequestDataCreator implements Parcelable.Creator {
    GroupRequestDataCreator() {
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return createRequestData(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newRequestDataArray(size);
    }

    public GroupRequestData createRequestData(Parcel in) {
        GroupRequestData data = new GroupRequestData();
        // Reads follow writeToParcel exactly; a mismatch in order or type shifts every later
        // field.
        data.mUid = in.readInt();
        data.mName = in.readString();
        data.mLeaveMsg = in.readString();
        data.option = in.readInt();
        data.sid = in.readInt();
        data.groupTimeStamp = in.readInt();
        data.gid = in.readLong();
        data.admin_uid = in.readInt();
        data.reqSeqid = in.readInt();
        data.optionTimeStamp = in.readLong();
        data.groupName = in.readString();
        data.isReaded = in.readInt();
        data.admin_name = in.readString();
        return data;
    }

    public GroupRequestData[] newRequestDataArray(int size) {
        // Returns an array whose elements are all null, for the framework to fill.
        return new GroupRequestData[size];
    }
}
