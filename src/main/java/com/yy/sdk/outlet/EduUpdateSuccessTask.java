/*
 * Reports a successful edu-info update on RelationLet.mainHandler. The held ServiceCallback gets
 * seqId, then RelationLet.relationListener.onEduUpdateSuccess is called without it; each step is
 * skipped when its target is null.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.service.ServiceCallback;
import com.yy.sdk.util.BaseLogger;

class EduUpdateSuccessTask implements Runnable {
    final EduUpdateCallbackProxy proxy;
    final int seqId;

    EduUpdateSuccessTask(EduUpdateCallbackProxy proxy, int seqId) {
        this.proxy = proxy;
        this.seqId = seqId;
    }

    @Override
    public void run() {
        try {
            BaseLogger.info("lorlator-relation", "[RelationLet] updateEduInfo success");
            ServiceCallback callback = (ServiceCallback) this.proxy.holder.get();
            if (callback != null) {
                // Throwing here skips the listener notification below, since both share one try
                // block.
                callback.onSuccess(this.seqId);
            }
            if (RelationLet.relationListener != null) {
                RelationLet.relationListener.onEduUpdateSuccess();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
