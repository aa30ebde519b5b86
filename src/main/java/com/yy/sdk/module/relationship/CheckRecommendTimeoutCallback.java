/*
 * Turns a result code into a failed recommendation check. It first writes a warning log naming the
 * sequence id, then hands the same code unchanged to the ServiceCallback's onFailed.
 */
package com.yy.sdk.module.relationship;

import android.os.RemoteException;

import com.yy.sdk.service.ServiceCallback;
import com.yy.sdk.util.BaseLogger;

class CheckRecommendTimeoutCallback extends RelationManagerImpl.BinderCallback {
    final RelationManagerImpl manager;
    final ServiceCallback callback;
    final int seqId;

    CheckRecommendTimeoutCallback(RelationManagerImpl manager, int seqId, ServiceCallback callback) {
        // The qualified super call is required because BinderCallback is an inner class, so this
        // callback exists only in the context of a manager instance.
        manager.super();
        this.manager = manager;
        this.seqId = seqId;
        this.callback = callback;
    }

    public void onResult(int resCode) throws RemoteException {
        BaseLogger.w("lorlator-relation", RelationManagerImpl.TAG + " checkNewRecommment timeout " + this.seqId);
        this.callback.onFailed(resCode);
    }
}
