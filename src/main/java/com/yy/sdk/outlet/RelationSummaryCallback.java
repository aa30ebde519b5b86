/*
 * Binder stub given to fetchRelationSummary that posts both outcomes to RelationLet's main-thread
 * handler. It passes itself plus the three completion values or the failure reason, so the posted
 * task can reach callbackHolder.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.module.relationship.GetSnsCompleteInfoFeeListener;

import sg.bigo.drarimex.sdk.util.CallbackHolder;

final class RelationSummaryCallback extends GetSnsCompleteInfoFeeListener.Stub {
    final CallbackHolder callbackHolder;

    RelationSummaryCallback(CallbackHolder callbackHolder) {
        this.callbackHolder = callbackHolder;
    }

    @Override
    public void onComplete(int first, int second, int third) throws RemoteException {
        RelationLet.mainHandler.post(new SnsCompleteInfoFeeOkTask(this, first, second, third));
    }

    @Override
    public void onFailed(int reason) throws RemoteException {
        RelationLet.mainHandler.post(new UpdateUserExtraInfoFailTask(this, reason));
    }
}
