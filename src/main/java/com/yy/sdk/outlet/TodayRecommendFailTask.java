/*
 * Delivers a failed today-recommend fetch on RelationLet.mainHandler. It logs, then calls onError
 * with errorCode on the GetTodayRecommendListener from the proxy's holder, skipping it when the
 * holder yields null.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.module.relationship.GetTodayRecommendListener;
import com.yy.sdk.util.BaseLogger;

class TodayRecommendFailTask implements Runnable {
    final TodayRecommendCallbackProxy proxy;
    final int errorCode;

    TodayRecommendFailTask(TodayRecommendCallbackProxy proxy, int errorCode) {
        this.proxy = proxy;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        try {
            BaseLogger.info("lorlator-relation", "[RelationLet] fetchTodayRecommend failed");
            GetTodayRecommendListener callback = (GetTodayRecommendListener) this.proxy.holder.get();
            if (callback != null) {
                callback.onError(this.errorCode);
            }
        } catch (RemoteException e) {
            // A RemoteException is printed; nothing else is notified.
            e.printStackTrace();
        }
    }
}
