/*
 * Binder-side ServiceCallback3 stub for edu-info fetches. It moves each result onto
 * RelationLet.mainHandler as an EduInfoSuccessTask or EduInfoFailTask, so delivery happens on that
 * handler's thread.
 */
package com.yy.sdk.outlet;

import com.yy.sdk.service.ServiceCallback3;

import sg.bigo.drarimex.sdk.util.CallbackHolder;

final class EduInfoCallbackProxy extends ServiceCallback3.Stub {
    final CallbackHolder holder;

    EduInfoCallbackProxy(CallbackHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        RelationLet.mainHandler.post(new EduInfoSuccessTask(this));
    }

    @Override
    public void onFailed(int error) {
        RelationLet.mainHandler.post(new EduInfoFailTask(this, error));
    }
}
