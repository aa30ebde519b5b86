/*
 * Delivers a failed industry-domain fetch on RelationLet.mainHandler. After logging, the error
 * goes to the GetIndustryDomainsListener from the proxy's holder, if present;
 * RelationLet.relationListener is not involved.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.module.relationship.GetIndustryDomainsListener;
import com.yy.sdk.util.BaseLogger;

class IndustryDomainFailTask implements Runnable {
    final IndustryDomainCallbackProxy proxy;
    final int error;

    IndustryDomainFailTask(IndustryDomainCallbackProxy proxy, int error) {
        this.proxy = proxy;
        this.error = error;
    }

    @Override
    public void run() {
        try {
            BaseLogger.info("lorlator-relation", "[RelationLet] getIndustryDomains failed");
            GetIndustryDomainsListener callback = (GetIndustryDomainsListener) this.proxy.holder.get();
            if (callback != null) {
                callback.onFailed(this.error);
            }
        } catch (RemoteException e) {
            // A RemoteException from the listener is printed and otherwise dropped.
            e.printStackTrace();
        }
    }
}
