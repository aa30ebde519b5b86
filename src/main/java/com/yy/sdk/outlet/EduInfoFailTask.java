/*
 * Delivers a failed edu-info fetch on RelationLet.mainHandler. It logs, forwards the error to the
 * ServiceCallback3 from the proxy's holder when it is non-null, and then to
 * RelationLet.relationListener.onEduInfoFailed when a listener is set.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.service.ServiceCallback3;
import com.yy.sdk.util.BaseLogger;

class EduInfoFailTask implements Runnable {
    final EduInfoCallbackProxy proxy;
    final int error;

    EduInfoFailTask(EduInfoCallbackProxy proxy, int error) {
        this.proxy = proxy;
        this.error = error;
    }

    @Override
    public void run() {
        try {
            BaseLogger.info("lorlator-relation", "[RelationLet] getEduInfo failed");
            ServiceCallback3 callback = (ServiceCallback3) this.proxy.holder.get();
            if (callback != null) {
                // If this call throws RemoteException, the listener below is not notified.
                callback.onFailed(this.error);
            }
            if (RelationLet.relationListener != null) {
                RelationLet.relationListener.onEduInfoFailed(this.error);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
