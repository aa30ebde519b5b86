/*
 * Runs on RelationLet.mainHandler to deliver a failed career-info update. It logs, passes the
 * error code to the callback in the proxy's holder if one is present, then tells
 * RelationLet.relationListener if that is set.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.service.ServiceCallback;
import com.yy.sdk.util.BaseLogger;

class CareerInfoFailTask implements Runnable {
    final CareerInfoCallbackProxy proxy;
    final int error;

    CareerInfoFailTask(CareerInfoCallbackProxy proxy, int error) {
        this.proxy = proxy;
        this.error = error;
    }

    @Override
    public void run() {
        try {
            BaseLogger.info("lorlator-relation", "[RelationLet] updateCareerInfo failed");
            // The holder can yield null, in which case only the listener is told.
            ServiceCallback callback = (ServiceCallback) this.proxy.holder.get();
            if (callback != null) {
                callback.onFailed(this.error);
            }
            if (RelationLet.relationListener != null) {
                RelationLet.relationListener.onCareerInfoFailed(this.error);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
