/*
 * Binder stub passed to fetchSnsFeedRecommend that re-posts results to the main thread as
 * SnsFeedSuccessTask or SnsFeedFailureTask. It mirrors SnsDiscoverCallback except for the tasks
 * and their log text.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.module.relationship.SnsDiscoverListener;
import com.yy.sdk.module.relationship.data.RelationSnsContactStruct;

import java.util.List;

import sg.bigo.drarimex.sdk.util.CallbackHolder;

final class SnsFeedCallback extends SnsDiscoverListener.Stub {
    final CallbackHolder callbackHolder;

    SnsFeedCallback(CallbackHolder callbackHolder) {
        this.callbackHolder = callbackHolder;
    }

    @Override
    public void onSnsDiscoverResult(int result, List first, List<RelationSnsContactStruct> list, int seqId) throws RemoteException {
        // The task stores seqId as flags and gives it back as the last argument, unchanged.
        RelationLet.mainHandler.post(new SnsFeedSuccessTask(this, result, first, list, seqId));
    }

    @Override
    public void onSnsDiscoverFailed(int result) throws RemoteException {
        RelationLet.mainHandler.post(new SnsFeedFailureTask(this, result));
    }
}
