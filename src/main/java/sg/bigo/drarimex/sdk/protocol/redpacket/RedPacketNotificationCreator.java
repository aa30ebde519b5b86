/*
 * Supplies the Parcelable.Creator for RedPacketNotification. Each interface method forwards to a
 * typed helper, which either builds one instance from a Parcel or returns an empty array of the
 * requested size.
 */
package sg.bigo.drarimex.sdk.protocol.redpacket;

import android.os.Parcel;
import android.os.Parcelable;

final class RedPacketNotificationCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel in) {
		return createRedPacketNotification(in);
	}

	@Override
	public Object[] newArray(int size) {
		return newRedPacketNotificationArray(size);
	}

	public RedPacketNotification createRedPacketNotification(Parcel in) {
		return new RedPacketNotification(in);
	}

	public RedPacketNotification[] newRedPacketNotificationArray(int size) {
		return new RedPacketNotification[size];
	}

}
