/*
 * Delivers a failed related-buddy fetch on RelationLet.mainHandler. It logs, then passes resCode
 * unchanged to the PullParams callback from the proxy's holder when that callback is present.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.module.app.PullParams;
import com.yy.sdk.util.BaseLogger;

class RelatedBuddyFailTask implements Runnable {
    final RelatedBuddyCallbackProxy proxy;
    final int resCode;

    RelatedBuddyFailTask(RelatedBuddyCallbackProxy proxy, int resCode) {
        this.proxy = proxy;
        this.resCode = resCode;
    }

    @Override
    public void run() {
        try {
            BaseLogger.info("lorlator-relation", "[RelationLet] fetchRelatedBuddyList failed");
            PullParams callback = (PullParams) this.proxy.holder.get();
            if (callback != null) {
                // No other listener is notified for this request.
                callback.onFailed(this.resCode);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
