/*
 * Parcelable.Creator for PYYMediaServerInfo: createFromParcel builds an instance from a Parcel,
 * and newArray allocates an array whose slots are null. The untyped overrides delegate to the
 * typed helpers.
 */
package sg.bigo.sdk.call.proto;

import android.os.Parcel;
import android.os.Parcelable;

final class MediaServerInfoCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		return createInfo(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}

	public PYYMediaServerInfo createInfo(Parcel parcel) {
		return new PYYMediaServerInfo(parcel);
	}
	
	public PYYMediaServerInfo[] createArray(int size) {
		return new PYYMediaServerInfo[size];
	}
}
