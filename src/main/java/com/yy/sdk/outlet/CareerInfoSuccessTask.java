/*
 * Runs on RelationLet.mainHandler to deliver a successful career-info update. It logs, hands seqId
 * to the held ServiceCallback if present, then notifies RelationLet.relationListener, which
 * receives no seqId.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.service.ServiceCallback;
import com.yy.sdk.util.BaseLogger;

class CareerInfoSuccessTask implements Runnable {
    final CareerInfoCallbackProxy proxy;
    final int seqId;

    CareerInfoSuccessTask(CareerInfoCallbackProxy proxy, int seqId) {
        this.proxy = proxy;
        this.seqId = seqId;
    }

    @Override
    public void run() {
        try {
            BaseLogger.info("lorlator-relation", "[RelationLet] updateCareerInfo success");
            ServiceCallback callback = (ServiceCallback) this.proxy.holder.get();
            if (callback != null) {
                // A RemoteException thrown here skips the listener notification below, since both
                // calls share one try block.
                callback.onSuccess(this.seqId);
            }
            if (RelationLet.relationListener != null) {
                RelationLet.relationListener.onCareerInfoSuccess();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
