/*
 * Delivers a batch relation result on RelationLet.mainHandler by handing both maps, as received,
 * to the listener that RelationMapCallbackProxy resolved before posting. That listener was already
 * checked non-null there, so no holder lookup happens at run time.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.module.relationship.BatchPullUserECInfoListener;

import java.util.Map;

class RelationMapNotifyTask implements Runnable {
    final RelationMapCallbackProxy proxy;
    final BatchPullUserECInfoListener cb;
    final Map resMap;
    final Map resultCodeMap;

    RelationMapNotifyTask(RelationMapCallbackProxy proxy, BatchPullUserECInfoListener batchPullUserECInfoListener, Map resMap, Map resultCodeMap) {
        this.proxy = proxy;
        this.cb = batchPullUserECInfoListener;
        this.resMap = resMap;
        this.resultCodeMap = resultCodeMap;
    }

    @Override
    public void run() {
        try {
            this.cb.onBatchResult(this.resMap, this.resultCodeMap);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
