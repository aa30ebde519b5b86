/*
 * Delivers a batch relation failure on RelationLet.mainHandler by calling onFailed(9) on the
 * listener resolved by RelationMapCallbackProxy, regardless of the code that proxy received.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.module.relationship.BatchPullUserECInfoListener;

class RelationStatusNotifyTask implements Runnable {
    final RelationMapCallbackProxy proxy;
    final BatchPullUserECInfoListener cb;

    RelationStatusNotifyTask(RelationMapCallbackProxy proxy, BatchPullUserECInfoListener batchPullUserECInfoListener) {
        this.proxy = proxy;
        this.cb = batchPullUserECInfoListener;
    }

    @Override
    public void run() {
        try {
            this.cb.onFailed(9);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
