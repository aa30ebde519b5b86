/*
 * Forwards any result code given to onResult directly to a GetIndustryDomainsListener's onFailed,
 * with no logging. Each instance is bound to a RelationManagerImpl through the inner-class super
 * call.
 */
package com.yy.sdk.module.relationship;

import android.os.RemoteException;

class ExtraInfoCallbackK extends RelationManagerImpl.BinderCallback {
    final RelationManagerImpl manager;
    final GetIndustryDomainsListener callback;

    ExtraInfoCallbackK(RelationManagerImpl manager, GetIndustryDomainsListener callback) {
        manager.super();
        this.manager = manager;
        this.callback = callback;
    }

    public void onResult(int resCode) throws RemoteException {
        this.callback.onFailed(resCode);
    }
}
