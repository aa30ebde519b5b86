/*
 * Reports a failed edu-info update on RelationLet.mainHandler with the same error code to two
 * targets, each only when non-null. It goes first to the ServiceCallback in the proxy's holder and
 * then to RelationLet.relationListener.onEduUpdateFailed.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.service.ServiceCallback;
import com.yy.sdk.util.BaseLogger;

class EduUpdateFailTask implements Runnable {
    final EduUpdateCallbackProxy proxy;
    final int error;

    EduUpdateFailTask(EduUpdateCallbackProxy proxy, int error) {
        this.proxy = proxy;
        this.error = error;
    }

    @Override
    public void run() {
        try {
            BaseLogger.info("lorlator-relation", "[RelationLet] updateEduInfo failed");
            ServiceCallback callback = (ServiceCallback) this.proxy.holder.get();
            if (callback != null) {
                callback.onFailed(this.error);
            }
            if (RelationLet.relationListener != null) {
                RelationLet.relationListener.onEduUpdateFailed(this.error);
            }
        } catch (RemoteException e) {
            // A RemoteException from either call is only printed; no retry or further notification
            // follows.
            e.printStackTrace();
        }
    }
}
