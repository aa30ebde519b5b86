/*
 * BatchPullUserECInfoListener stub for batch relation pulls. Unlike the other proxies, it reads
 * the holder when a result arrives and posts a task only when a listener is present, giving that
 * task the resolved listener directly.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.module.relationship.BatchPullUserECInfoListener;

import java.util.Map;

import sg.bigo.drarimex.sdk.util.CallbackHolder;

final class RelationMapCallbackProxy extends BatchPullUserECInfoListener.Stub {
    final CallbackHolder holder;

    RelationMapCallbackProxy(CallbackHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onBatchResult(Map resMap, Map resultCodeMap) throws RemoteException {
        BatchPullUserECInfoListener cb = (BatchPullUserECInfoListener) this.holder.get();
        if (cb != null) {
            RelationLet.mainHandler.post(new RelationMapNotifyTask(this, cb, resMap, resultCodeMap));
        }
    }

    @Override
    public void onFailed(int resultCode) throws RemoteException {
        // The incoming resultCode is not passed on; RelationStatusNotifyTask reports code 9.
        BatchPullUserECInfoListener cb = (BatchPullUserECInfoListener) this.holder.get();
        if (cb != null) {
            RelationLet.mainHandler.post(new RelationStatusNotifyTask(this, cb));
        }
    }
}
