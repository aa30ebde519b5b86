/*
 * Rebuilds PCS_KKContentChangeEvent instances from an Android Parcel for that class's CREATOR
 * field. It routes through newEvent to the package-private constructor, which calls
 * readFromParcel.
 */
package sg.bigo.drarimex.sdk.protocol.videocommunity.snsmsg;

import android.os.Parcel;
import android.os.Parcelable;

final class ContentChangeEventCreator implements
		Parcelable.Creator<PCS_KKContentChangeEvent> {
	public PCS_KKContentChangeEvent createFromParcel(Parcel in) {
		return newEvent(in);
	}

	public PCS_KKContentChangeEvent[] newArray(int size) {
		return newEventArray(size);
	}

	public PCS_KKContentChangeEvent newEvent(Parcel in) {
		return new PCS_KKContentChangeEvent(in);
	}

	public PCS_KKContentChangeEvent[] newEventArray(int size) {
		// Slots in the returned array stay null until the caller fills them.
		return new PCS_KKContentChangeEvent[size];
	}

}
