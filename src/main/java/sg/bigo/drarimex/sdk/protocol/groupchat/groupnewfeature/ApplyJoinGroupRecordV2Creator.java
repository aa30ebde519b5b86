/*
 * Rebuilds ApplyJoinGroupRecordV2 objects from a Parcel. The first eight reads match the plain
 * record creator, and groupAttr and parentId are read after them.
 */
package sg.bigo.drarimex.sdk.protocol.groupchat.groupnewfeature;

import android.os.Parcel;
import android.os.Parcelable;

final class ApplyJoinGroupRecordV2Creator implements Parcelable.Creator<ApplyJoinGroupRecordV2> {

	@Override
	public ApplyJoinGroupRecordV2[] newArray(int len) {
		return new ApplyJoinGroupRecordV2[len];
	}

	@Override
	public ApplyJoinGroupRecordV2 createFromParcel(Parcel parcel) {
		ApplyJoinGroupRecordV2 record = new ApplyJoinGroupRecordV2();
		record.uid = parcel.readInt();
		record.seqId = parcel.readInt();
		record.gid = parcel.readLong();
		record.words = parcel.readString();
		record.groupName = parcel.readString();
		record.finalOpinion = parcel.readInt();
		record.finalAdmin = parcel.readInt();
		record.timeStamp = parcel.readInt();
		// The two extra fields come last, so a writer must append them after timeStamp for the
		// reads to line up.
		record.groupAttr = parcel.readInt();
		record.parentId = parcel.readLong();
		return record;
	}
}
