/*
 * Rebuilds ApplyJoinGroupRecord objects from an Android Parcel, field by field, and supplies typed
 * arrays of them; the untyped Creator callbacks just delegate to the typed methods.
 */
package com.yy.sdk.protocol.groupchat.groupnewfeature;

import android.os.Parcel;
import android.os.Parcelable;

final class ApplyJoinGroupRecordCreator implements Parcelable.Creator {
    ApplyJoinGroupRecordCreator() {
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return createRecord(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newRecordArray(size);
    }

    /**
     * timeStamp is read as a long, so the writer must write a long at this position, not an int.
     */
    public ApplyJoinGroupRecord createRecord(Parcel source) {
        ApplyJoinGroupRecord record = new ApplyJoinGroupRecord();
        // Fields are read strictly in the order the writer wrote them: two ints, a long, two
        // strings, two ints, then a long. Any change to this order shifts every later read.
        record.uid = source.readInt();
        record.seqId = source.readInt();
        record.gid = source.readLong();
        record.words = source.readString();
        record.groupName = source.readString();
        record.finalOpinion = source.readInt();
        record.finalAdmin = source.readInt();
        record.timeStamp = source.readLong();
        return record;
    }

    public ApplyJoinGroupRecord[] newRecordArray(int size) {
        return new ApplyJoinGroupRecord[size];
    }
}
