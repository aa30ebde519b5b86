/*
 * Handles the room-list reply for a deep link by entering the first room. An empty list, a null
 * first entry or an error only ends the progress indicator, and an error also shows a timeout
 * toast.
 */
package com.yy.iheima;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.yy.sdk.module.chatroom.GetRoomListListener;
import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.sdk.util.SdkLog;
import com.yy.yymeet.R;

import java.util.List;

class RoomListCallback implements GetRoomListListener {
	final DeepLinkWeihuiActivity activity;

	RoomListCallback(DeepLinkWeihuiActivity a) {
		activity = a;
	}

	@Override
	public void onGetRoomListReturn(List<RoomInfo> result, int pageNum) throws RemoteException {
		SdkLog.debug(DeepLinkWeihuiActivity.TAG, "onGetRoomListReturn()");
		// Only the first room is used; later entries and pageNum are ignored.
		if (result!=null && !result.isEmpty()) {
			RoomInfo r = result.get(0);
			if (r != null) {
				activity.enterRoom(r, false, 0);
			} else {
				activity.hideProgress();
			}
		} else {
			activity.hideProgress();
		}
	}

	@Override
	public void onGetRoomListError(int errorType) throws RemoteException {
		SdkLog.debug(DeepLinkWeihuiActivity.TAG, "onGetRoomListError(),errorCode: " + errorType);
		Toast.makeText(activity, R.string.chat_room_pull_info_timeout, Toast.LENGTH_SHORT)
				.show();
		activity.hideProgress();
	}

	@Override
	public IBinder asBinder() {
		return null;
	}
}
