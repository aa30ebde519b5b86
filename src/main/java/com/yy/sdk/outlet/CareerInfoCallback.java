/*
 * Binder stub given to fetchCareerInfo that re-posts each outcome to the main thread as a
 * CareerSuccessTask or CareerFailureTask, which read callbackHolder to reach the caller.
 */
package com.yy.sdk.outlet;

import com.yy.sdk.service.ServiceCallback3;

import sg.bigo.drarimex.sdk.util.CallbackHolder;

final class CareerInfoCallback extends ServiceCallback3.Stub {
    final CallbackHolder callbackHolder;

    CareerInfoCallback(CallbackHolder callbackHolder) {
        this.callbackHolder = callbackHolder;
    }

    @Override
    public void onSuccess() {
        RelationLet.mainHandler.post(new CareerSuccessTask(this));
    }

    @Override
    public void onFailure(int reason) {
        RelationLet.mainHandler.post(new CareerFailureTask(this, reason));
    }
}
