/*
 * Binder stub passed to updateUserExtraInfo. Success and failure each carry the request's seqid,
 * which the matching task stores as result and returns to the caller's listener on the main
 * thread.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.module.relationship.UpdateUserExtraInfoListener;

import sg.bigo.drarimex.sdk.util.CallbackHolder;

final class ExtraUpdateCallback extends UpdateUserExtraInfoListener.Stub {
    final CallbackHolder callbackHolder;

    ExtraUpdateCallback(CallbackHolder callbackHolder) {
        this.callbackHolder = callbackHolder;
    }

    @Override
    public void onExtraInfoUpdated(int seqid) throws RemoteException {
        RelationLet.mainHandler.post(new ExtraUpdateSuccessTask(this, seqid));
    }

    @Override
    public void onExtraInfoFailed(int seqid) throws RemoteException {
        RelationLet.mainHandler.post(new ExtraUpdateFailureTask(this, seqid));
    }
}
