/*
 * ServiceCallback stub for edu-info updates. Both outcomes are reposted to
 * RelationLet.mainHandler, carrying seqId or the error code, for EduUpdateSuccessTask or
 * EduUpdateFailTask to deliver.
 */
package com.yy.sdk.outlet;

import com.yy.sdk.service.ServiceCallback;

import sg.bigo.drarimex.sdk.util.CallbackHolder;

final class EduUpdateCallbackProxy extends ServiceCallback.Stub {
    final CallbackHolder holder;

    EduUpdateCallbackProxy(CallbackHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(int seqId) {
        RelationLet.mainHandler.post(new EduUpdateSuccessTask(this, seqId));
    }

    @Override
    public void onFailed(int error) {
        RelationLet.mainHandler.post(new EduUpdateFailTask(this, error));
    }
}
