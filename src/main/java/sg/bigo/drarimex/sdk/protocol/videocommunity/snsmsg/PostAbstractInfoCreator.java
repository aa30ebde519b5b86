/*
 * Rebuilds KKPostAbstractInfo objects from an Android Parcel for that class's CREATOR field.
 * createFromParcel and newArray forward to newInfo and newInfoArray.
 */
package sg.bigo.drarimex.sdk.protocol.videocommunity.snsmsg;

import android.os.Parcel;
import android.os.Parcelable;

final class PostAbstractInfoCreator implements
		Parcelable.Creator<KKPostAbstractInfo> {
	public KKPostAbstractInfo createFromParcel(Parcel in) {
		return newInfo(in);
	}

	public KKPostAbstractInfo[] newArray(int size) {
		return newInfoArray(size);
	}

	public KKPostAbstractInfo newInfo(Parcel in) {
		return new KKPostAbstractInfo(in);
	}

	public KKPostAbstractInfo[] newInfoArray(int size) {
		// Slots in the returned array are null until filled.
		return new KKPostAbstractInfo[size];
	}

}
