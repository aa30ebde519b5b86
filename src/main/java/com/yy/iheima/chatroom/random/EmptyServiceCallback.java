/*
 * Service callback that ignores both success and failure, for calls whose result needs no reaction
 * in the UI; asBinder returns null.
 */
package com.yy.iheima.chatroom.random;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.service.ServiceCallback3;

class EmptyServiceCallback implements ServiceCallback3 {
	final RandomChatRoomOnMicFragment fragment;

	EmptyServiceCallback(RandomChatRoomOnMicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess() throws RemoteException {
	}

	@Override
	public void onFailed(int code) throws RemoteException {
	}

	@Override
	public IBinder asBinder() {
		return null;
	}
}
