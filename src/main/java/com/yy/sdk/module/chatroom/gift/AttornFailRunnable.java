/*
 * Runs on GameAndGiftHelper.mainHandler for ServiceCallbackStub.onFailed, passing the failure code
 * to the callback the stub's holder still yields; with none left the failure is dropped, and a
 * RemoteException is only printed.
 */
package com.yy.sdk.module.chatroom.gift;

import android.os.RemoteException;

import com.yy.sdk.service.ServiceCallback3;

class AttornFailRunnable implements Runnable {
    final ServiceCallbackStub stub;
    final int reason;

    AttornFailRunnable(ServiceCallbackStub serviceCallbackStub, int reason) {
        this.stub = serviceCallbackStub;
        this.reason = reason;
    }

    @Override
    public void run() {
        ServiceCallback3 callback = (ServiceCallback3) this.stub.holder.get();
        if (callback != null) {
            try {
                callback.onFailed(this.reason);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
