/*
 * Rebuilds UserRedPacketInfo objects from a Parcel for its CREATOR field. The untyped interface
 * methods forward to typed helpers, which call the Parcel constructor or allocate an array.
 */
package sg.bigo.drarimex.sdk.protocol.redpacket;

import android.os.Parcel;
import android.os.Parcelable;

final class UserRedPacketInfoCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel in) {
		return createUserRedPacketInfo(in);
	}

	@Override
	public Object[] newArray(int size) {
		return newUserRedPacketInfoArray(size);
	}

	public UserRedPacketInfo createUserRedPacketInfo(Parcel in) {
		return new UserRedPacketInfo(in);
	}

	public UserRedPacketInfo[] newUserRedPacketInfoArray(int size) {
		return new UserRedPacketInfo[size];
	}

}
