/*
 * Rebuilds ApplyJoinGroupRecord objects from a Parcel and sizes arrays of them for the Parcelable
 * machinery.
 */
package sg.bigo.drarimex.sdk.protocol.groupchat.groupnewfeature;

import android.os.Parcel;
import android.os.Parcelable;

final class ApplyJoinGroupRecordCreator implements Parcelable.Creator<ApplyJoinGroupRecord> {

	@Override
	public ApplyJoinGroupRecord[] newArray(int len) {
		return new ApplyJoinGroupRecord[len];
	}

	@Override
	public ApplyJoinGroupRecord createFromParcel(Parcel parcel) {
		// Fields are read in the exact order the writer must put them in. Parcel reads are
		// positional, so reordering either side shifts every later field.
		ApplyJoinGroupRecord record = new ApplyJoinGroupRecord();
		record.uid = parcel.readInt();
		record.seqId = parcel.readInt();
		record.gid = parcel.readLong();
		record.words = parcel.readString();
		record.groupName = parcel.readString();
		record.finalOpinion = parcel.readInt();
		record.finalAdmin = parcel.readInt();
		record.timeStamp = parcel.readInt();
		return record;
	}
}
