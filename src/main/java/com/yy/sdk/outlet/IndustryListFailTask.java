/*
 * Delivers a failed industry-list fetch on RelationLet.mainHandler. It logs, then passes the error
 * to the GetIndustryListListener from the proxy's holder; when the holder yields null, only the
 * log line takes effect.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.module.relationship.GetIndustryListListener;
import com.yy.sdk.util.BaseLogger;

class IndustryListFailTask implements Runnable {
    final IndustryListCallbackProxy proxy;
    final int error;

    IndustryListFailTask(IndustryListCallbackProxy proxy, int error) {
        this.proxy = proxy;
        this.error = error;
    }

    @Override
    public void run() {
        try {
            BaseLogger.info("lorlator-relation", "[RelationLet] getIndustryList failed");
            GetIndustryListListener callback = (GetIndustryListListener) this.proxy.holder.get();
            if (callback != null) {
                callback.onFailed(this.error);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
