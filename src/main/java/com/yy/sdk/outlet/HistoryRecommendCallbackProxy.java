/*
 * GetHistoryRecommendListener stub that relays history recommendation results to
 * RelationLet.mainHandler. The recommend list with all its fields goes to
 * HistoryRecommendSuccessTask and a failure code goes to HistoryRecommendFailTask; neither touches
 * RelationLet.relationListener.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.module.relationship.GetHistoryRecommendListener;
import com.yy.sdk.module.relationship.data.RelationSnsContactStruct;

import java.util.List;

import sg.bigo.drarimex.sdk.util.CallbackHolder;

final class HistoryRecommendCallbackProxy extends GetHistoryRecommendListener.Stub {
    final CallbackHolder holder;

    HistoryRecommendCallbackProxy(CallbackHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onRecommendList(int res, int seq, byte contactType, List list, List<RelationSnsContactStruct> contacts, int remainQuota) throws RemoteException {
        // Arguments are passed through unchanged, so the task holds the same list references the
        // stub received.
        RelationLet.mainHandler.post(new HistoryRecommendSuccessTask(this, res, seq, contactType, list, contacts, remainQuota));
    }

    @Override
    public void onFailed(int errorCode) throws RemoteException {
        RelationLet.mainHandler.post(new HistoryRecommendFailTask(this, errorCode));
    }
}
