/*
 * Handles the reply to a friend request sent to one seat user. On success it shows a toast if the
 * fragment is still attached, records the uid as pending in CallManager, and redraws the seat
 * grid, which then shows the waiting or passed mark for that uid. On failure it only shows a
 * toast.
 */
package com.yy.iheima.chatroom.random;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.call.CallManager;
import com.yy.sdk.service.ServiceCallback3;

class  AddFriendCallback implements ServiceCallback3 {
	final RandomChatRoomOnMicFragment fragment;
	final int uid;
	AddFriendCallback(RandomChatRoomOnMicFragment fragment, int uid) {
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
			Toast.makeText(fragment.getActivity(), "添加成功，等待对方确认", Toast.LENGTH_SHORT).show();
		}
		CallManager.getInstance(MyApplication.getAppContext()).addPendingUid(uid);
		fragment.adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailed(int reason) throws RemoteException {
		if (fragment.getActivity() != null) {
			Toast.makeText(fragment.getActivity(), "好友请求发送失败", Toast.LENGTH_SHORT).show();
		}
	}
}
