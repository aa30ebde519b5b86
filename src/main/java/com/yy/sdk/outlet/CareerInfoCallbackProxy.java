/*
 * Receives career-info update results through the ServiceCallback binder stub and reposts each one
 * to RelationLet.mainHandler. There CareerInfoSuccessTask or CareerInfoFailTask forwards it to the
 * held callback and to RelationLet.relationListener.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.service.ServiceCallback;

import sg.bigo.drarimex.sdk.util.CallbackHolder;

final class CareerInfoCallbackProxy extends ServiceCallback.Stub {
    final CallbackHolder holder;

    CareerInfoCallbackProxy(CallbackHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(int seqId) throws RemoteException {
        RelationLet.mainHandler.post(new CareerInfoSuccessTask(this, seqId));
    }

    @Override
    public void onFailed(int errorCode) {
        RelationLet.mainHandler.post(new CareerInfoFailTask(this, errorCode));
    }
}
