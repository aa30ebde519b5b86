package com.yy.sdk.module.relationship;

import android.os.RemoteException;

import com.yy.sdk.util.Logger2;

/**
 * Timeout path for batch-pulling user info: logs the seqId and reports the code to the listener as
 * a failure.
 */
class BatchPullTimeoutCallback extends RelationshipManager2.BinderCallback {
    final RelationshipManager2 manager;
    final BatchPullUserECInfoListener callback;
    final int seqId;

    BatchPullTimeoutCallback(RelationshipManager2 manager, int seqId, BatchPullUserECInfoListener callback) {
        manager.super();
        this.manager = manager;
        this.seqId = seqId;
        this.callback = callback;
    }

    public void onResult(int resCode) throws RemoteException {
        Logger2.w("lorlator-relation", RelationshipManager2.TAG + " batchPullUserECInfo timeout " + this.seqId);
        this.callback.onFailed(resCode);
    }
}
