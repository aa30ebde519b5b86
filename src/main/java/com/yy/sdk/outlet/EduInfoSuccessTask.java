/*
 * Delivers a successful edu-info fetch on RelationLet.mainHandler. No payload travels with it, so
 * the task only logs, calls onSuccess on the held ServiceCallback3 if present, and notifies
 * RelationLet.relationListener if set.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.service.ServiceCallback3;
import com.yy.sdk.util.BaseLogger;

class EduInfoSuccessTask implements Runnable {
    final EduInfoCallbackProxy proxy;

    EduInfoSuccessTask(EduInfoCallbackProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void run() {
        try {
            BaseLogger.info("lorlator-relation", "[RelationLet] getEduInfo success");
            // A null here just skips the callback; the listener still runs.
            ServiceCallback3 callback = (ServiceCallback3) this.proxy.holder.get();
            if (callback != null) {
                callback.onSuccess();
            }
            if (RelationLet.relationListener != null) {
                RelationLet.relationListener.onEduInfoSuccess();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
