/*
 * Android Parcelable creator that rebuilds IPCallDotStat objects through their Parcel constructor
 * and allocates typed arrays of them.
 */
package sg.bigo.sdk.call.stat;

import android.os.Parcel;
import android.os.Parcelable;

final class IPCallDotStatCreator implements Parcelable.Creator<IPCallDotStat> {

	@Override
	public IPCallDotStat createFromParcel(Parcel source) {
		return new IPCallDotStat(source);
	}

	@Override
	public IPCallDotStat[] newArray(int size) {
		return new IPCallDotStat[size];
	}
}
