/*
 * Handles success of adding a seat user as a friend. It shows a toast naming the user through the
 * room controller while the fragment is attached, marks the uid accepted in CallManager and
 * redraws, so the seat shows the passed mark. Failure is ignored.
 */
package com.yy.iheima.chatroom.random;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.call.CallManager;
import com.yy.sdk.service.ServiceCallback3;

class  FriendAddedCallback implements ServiceCallback3 {

	final RandomChatRoomOnMicFragment fragment;
	final int uid;
	FriendAddedCallback(RandomChatRoomOnMicFragment fragment, int uid) {
		this.fragment = fragment;
		this.uid = uid;
	}
	@Override
	public IBinder asBinder() {
		return null;
	}

	@Override
	public void onSuccess() throws RemoteException {
		if (fragment.getActivity() != null) {
			Toast.makeText(fragment.getActivity(), "已添加" + fragment.roomController.resolveName(uid) + "为好友", Toast.LENGTH_SHORT).show();
		}
		CallManager.getInstance(MyApplication.getAppContext()).markFriendAccepted(uid);
		fragment.adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailed(int reason) throws RemoteException {
	}
}
