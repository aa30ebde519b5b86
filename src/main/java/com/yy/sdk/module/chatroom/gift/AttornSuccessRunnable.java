/*
 * Runs on GameAndGiftHelper.mainHandler for ServiceCallbackStub.onSuccess, calling onSuccess on
 * the callback the stub's holder still yields; if the holder yields null nothing happens, and a
 * RemoteException is only printed.
 */
package com.yy.sdk.module.chatroom.gift;

import android.os.RemoteException;

import com.yy.sdk.service.ServiceCallback3;

class AttornSuccessRunnable implements Runnable {
    final ServiceCallbackStub stub;

    AttornSuccessRunnable(ServiceCallbackStub serviceCallbackStub) {
        this.stub = serviceCallbackStub;
    }

    @Override
    public void run() {
        ServiceCallback3 callback = (ServiceCallback3) this.stub.holder.get();
        if (callback != null) {
            try {
                callback.onSuccess();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
