/*
 * Timeout adapter for requestGiftInfo: RequestTimeoutRunnable calls onFailed on it, and the code
 * goes unchanged to the caller's ServiceCallback3, while its inherited onSuccess does nothing.
 */
package com.yy.sdk.module.chatroom.gift;

import android.os.RemoteException;

import com.yy.sdk.service.ServiceCallback3;

class AttornCallbackAdapter extends RandomRoomManager.AbstractServiceCallback {
    final ServiceCallback3 callback;
    final RandomRoomManager manager;

    AttornCallbackAdapter(RandomRoomManager randomRoomManager, ServiceCallback3 serviceCallback3) {
        randomRoomManager.super();
        this.manager = randomRoomManager;
        this.callback = serviceCallback3;
    }

    @Override
    public void onFailed(int resultCode) throws RemoteException {
        this.callback.onFailed(resultCode);
    }
}
