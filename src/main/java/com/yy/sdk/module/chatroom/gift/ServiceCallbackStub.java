/*
 * Binder-side ServiceCallback3 whose onSuccess and onFailed post an AttornSuccessRunnable or
 * AttornFailRunnable to GameAndGiftHelper.mainHandler, so the callback held by holder runs on that
 * handler's thread rather than on the calling thread.
 */
package com.yy.sdk.module.chatroom.gift;

import android.os.RemoteException;

import com.yy.sdk.service.ServiceCallback3;
import com.yy.sdk.util.WeakReferenceHolder;

final class ServiceCallbackStub extends ServiceCallback3.Stub {
    final WeakReferenceHolder holder;

    ServiceCallbackStub(WeakReferenceHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess() throws RemoteException {
        GameAndGiftHelper.mainHandler.post(new AttornSuccessRunnable(this));
    }

    @Override
    public void onFailed(int res) throws RemoteException {
        GameAndGiftHelper.mainHandler.post(new AttornFailRunnable(this, res));
    }
}
