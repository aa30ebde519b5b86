/*
 * Parcelable creator for GroupCallStat: createFromParcel and newArray each pass straight to a
 * public helper, which builds a GroupCallStat from the parcel or allocates an empty array of the
 * requested size.
 */
package sg.bigo.drarimex.sdk.stat;

import android.os.Parcel;
import android.os.Parcelable;

final class GroupCallStatCreator implements Parcelable.Creator<GroupCallStat> {
	@Override
	public GroupCallStat createFromParcel(Parcel source) {
		return createGroupCallStat(source);
	}

	@Override
	public GroupCallStat[] newArray(int size) {
		return createGroupCallStatArray(size);
	}

	public GroupCallStat createGroupCallStat(Parcel source) {
		return new GroupCallStat(source);
	}

	public GroupCallStat[] createGroupCallStatArray(int size) {
		return new GroupCallStat[size];
	}

}
