/*
 * Binder stub passed to fetchSnsDiscover that re-posts results to the main thread as
 * SnsDiscoverSuccessTask or SnsDiscoverFailureTask. Both tasks fetch the caller's listener from
 * callbackHolder.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.module.relationship.SnsDiscoverListener;
import com.yy.sdk.module.relationship.data.RelationSnsContactStruct;

import java.util.List;

import sg.bigo.drarimex.sdk.util.CallbackHolder;

final class SnsDiscoverCallback extends SnsDiscoverListener.Stub {
    final CallbackHolder callbackHolder;

    SnsDiscoverCallback(CallbackHolder callbackHolder) {
        this.callbackHolder = callbackHolder;
    }

    @Override
    public void onSnsDiscoverResult(int result, List first, List<RelationSnsContactStruct> list, int seqId) throws RemoteException {
        // The task stores seqId as flags and gives it back in the same last position, so the
        // listener sees the id the service sent.
        RelationLet.mainHandler.post(new SnsDiscoverSuccessTask(this, result, first, list, seqId));
    }

    @Override
    public void onSnsDiscoverFailed(int result) throws RemoteException {
        RelationLet.mainHandler.post(new SnsDiscoverFailureTask(this, result));
    }
}
