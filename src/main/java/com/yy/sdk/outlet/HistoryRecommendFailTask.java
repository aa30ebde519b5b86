/*
 * Delivers a failed history-recommend fetch on RelationLet.mainHandler by logging and passing
 * errorCode to the GetHistoryRecommendListener in the proxy's holder. No relation listener is
 * notified for this request.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.module.relationship.GetHistoryRecommendListener;
import com.yy.sdk.util.BaseLogger;

class HistoryRecommendFailTask implements Runnable {
    final HistoryRecommendCallbackProxy proxy;
    final int errorCode;

    HistoryRecommendFailTask(HistoryRecommendCallbackProxy proxy, int errorCode) {
        this.proxy = proxy;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        try {
            BaseLogger.info("lorlator-relation", "[RelationLet] fetchHistoryRecommend failed");
            GetHistoryRecommendListener callback = (GetHistoryRecommendListener) this.proxy.holder.get();
            // A null from the holder drops the failure silently after the log line.
            if (callback != null) {
                callback.onFailed(this.errorCode);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
