package com.yy.sdk.module.relationship;

import android.os.RemoteException;

import com.yy.sdk.service.ServiceCallback;
import com.yy.sdk.util.Logger2;

/**
 * Timeout path for checking new recommendations: logs the seqId and forwards the code as a
 * failure.
 */
class CheckRecommendTimeoutCallback extends RelationshipManager2.BinderCallback {
    final RelationshipManager2 manager;
    final ServiceCallback callback;
    final int seqId;

    CheckRecommendTimeoutCallback(RelationshipManager2 manager, int seqId, ServiceCallback callback) {
        manager.super();
        this.manager = manager;
        this.seqId = seqId;
        this.callback = callback;
    }

    public void onResult(int resCode) throws RemoteException {
        Logger2.w("lorlator-relation", RelationshipManager2.TAG + " checkNewRecommment timeout " + this.seqId);
        this.callback.onFailed(resCode);
    }
}
