package sg.bigo.xhalo.iheima;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.sdk.module.chatroom.GetRoomListListener;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.util.SdkLog;

/**
 * Takes the first returned room and enters it, and hides the progress on an error or no result.
 */
class RoomListCallback implements GetRoomListListener {
	final DeepLinkWeihuiActivity activity;

	RoomListCallback(DeepLinkWeihuiActivity activity) {
		this.activity = activity;
	}

	@Override
	public IBinder asBinder() {
		// A local listener with no binder.
		return null;
	}

	@Override
	public void onResultCode(int errorcode) throws RemoteException {
		SdkLog.log(DeepLinkWeihuiActivity.TAG, "onGetRoomListError(),errorCode: "
				+ errorcode);
		// Every error code shows the same timeout toast.
		Toast.makeText(activity,
				R.string.xhalo_chat_room_pull_info_timeout,
				Toast.LENGTH_SHORT).show();
		activity.hideProgress();
	}

	@Override
	public void onRoomList(List<RoomInfo> roomList, byte pageNo, int tatalPage)
			throws RemoteException {
		SdkLog.log(DeepLinkWeihuiActivity.TAG, "onGetRoomListReturn()");
		// A null or empty list only hides the progress indicator.
		if (roomList == null || roomList.isEmpty()) {
			activity.hideProgress();
			return;
		}
		RoomInfo deepObject = null;
		deepObject = roomList.get(0);
		// A null first entry also ends the wait without entering a room.
		if (deepObject != null) {
			activity.chatRoomEnterController.enterRoom(deepObject, false, 0);
		} else {
			activity.hideProgress();
		}
	}

}
