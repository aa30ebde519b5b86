/*
 * GetTodayRecommendListener stub that relays today's recommendation results to
 * RelationLet.mainHandler. A result with res, seq, both lists and remainQuota becomes a
 * TodayRecommendSuccessTask. An error code, which arrives through onError rather than onFailed,
 * becomes a TodayRecommendFailTask.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.module.relationship.GetTodayRecommendListener;
import com.yy.sdk.module.relationship.data.RelationSnsContactStruct;

import java.util.List;

import sg.bigo.drarimex.sdk.util.CallbackHolder;

final class TodayRecommendCallbackProxy extends GetTodayRecommendListener.Stub {
    final CallbackHolder holder;

    TodayRecommendCallbackProxy(CallbackHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onRecommendResult(int res, int seq, List list, List<RelationSnsContactStruct> contacts, int remainQuota) throws RemoteException {
        RelationLet.mainHandler.post(new TodayRecommendSuccessTask(this, res, seq, list, contacts, remainQuota));
    }

    @Override
    public void onError(int errorCode) throws RemoteException {
        RelationLet.mainHandler.post(new TodayRecommendFailTask(this, errorCode));
    }
}
