/*
 * Turns a result code into a failed batch user-info pull. It logs a warning with the request's
 * sequence id, then passes the same code unchanged to the listener's onFailed.
 */
package com.yy.sdk.module.relationship;

import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;

class BatchPullTimeoutCallback extends RelationManagerImpl.BinderCallback {
    final RelationManagerImpl manager;
    final BatchPullUserECInfoListener callback;
    final int seqId;

    BatchPullTimeoutCallback(RelationManagerImpl manager, int seqId, BatchPullUserECInfoListener callback) {
        // The qualified super call is needed because BinderCallback is an inner class of
        // RelationManagerImpl, so each instance is tied to one manager.
        manager.super();
        this.manager = manager;
        this.seqId = seqId;
        this.callback = callback;
    }

    public void onResult(int resCode) throws RemoteException {
        BaseLogger.w("lorlator-relation", RelationManagerImpl.TAG + " batchPullUserECInfo timeout " + this.seqId);
        this.callback.onFailed(resCode);
    }
}
