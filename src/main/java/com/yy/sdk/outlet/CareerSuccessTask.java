/*
 * Runnable run on the main thread that reports a successful career-info request to the caller's
 * ServiceCallback3 and then to RelationLet's shared relation listener.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.service.ServiceCallback3;
import com.yy.sdk.util.BaseLogger;

class CareerSuccessTask implements Runnable {
    final CareerInfoCallback callback;

    CareerSuccessTask(CareerInfoCallback careerInfoCallback) {
        this.callback = careerInfoCallback;
    }

    @Override
    public void run() {
        try {
            BaseLogger.info("lorlator-relation", "[RelationLet] getCareerInfo success");
            ServiceCallback3 callback = (ServiceCallback3) this.callback.callbackHolder.get();
            if (callback != null) {
                callback.onSuccess();
            }
            // Checked separately because setRelationListener can leave it null, and a
            // RemoteException from the caller's callback skips this call.
            if (RelationLet.relationListener != null) {
                RelationLet.relationListener.onSuccess();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
