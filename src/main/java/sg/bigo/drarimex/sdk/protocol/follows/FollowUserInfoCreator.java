/*
 * Rebuilds FollowUserInfo objects from a Parcel and allocates typed arrays for them. The raw
 * Creator methods forward to the typed helpers createInfo and createArray.
 */
package sg.bigo.drarimex.sdk.protocol.follows;

import android.os.Parcel;
import android.os.Parcelable;

final class FollowUserInfoCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return createInfo(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}

	public FollowUserInfo createInfo(Parcel source) {
		return new FollowUserInfo(source);
	}

	public FollowUserInfo[] createArray(int size) {
		return new FollowUserInfo[size];
	}
}
