/*
 * Service callback for an owner transfer: success does nothing, and failure shows the
 * transfer-failed toast through the application context, so it needs no attached fragment.
 * asBinder returns null.
 */
package com.yy.iheima.chatroom.random;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.yy.iheima.MyApplication;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;

class  TransferOwnerFailCallback implements ServiceCallback3 {
	final RandomChatRoomOnMicFragment fragment;
	TransferOwnerFailCallback(RandomChatRoomOnMicFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onSuccess() throws RemoteException {
	}

	@Override
	public void onFailed(int reason) throws RemoteException {
		Toast.makeText(MyApplication.getAppContext(), R.string.random_chatroom_transfer_owner_fail, Toast.LENGTH_SHORT).show();
	}

	@Override
	public IBinder asBinder() {
		return null;
	}
}
