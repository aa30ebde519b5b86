/*
 * Runnable run on the main thread that reports a failed career-info request with its error code,
 * first to the caller's ServiceCallback3 and then to the shared RelationLet listener.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.service.ServiceCallback3;
import com.yy.sdk.util.BaseLogger;

class CareerFailureTask implements Runnable {
    final int errorCode;
    final CareerInfoCallback callback;

    CareerFailureTask(CareerInfoCallback careerInfoCallback, int errorCode) {
        this.callback = careerInfoCallback;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        try {
            BaseLogger.info("lorlator-relation", "[RelationLet] getCareerInfo failed");
            ServiceCallback3 callback = (ServiceCallback3) this.callback.callbackHolder.get();
            if (callback != null) {
                callback.onFailure(this.errorCode);
            }
            // The shared listener is told even when the caller's callback is gone, but a
            // RemoteException from the first call skips this one.
            if (RelationLet.relationListener != null) {
                RelationLet.relationListener.onFailureWithCode(this.errorCode);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
