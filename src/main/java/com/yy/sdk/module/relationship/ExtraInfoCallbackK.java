package com.yy.sdk.module.relationship;

import android.os.RemoteException;

/**
 * Forwards a bare result code to the listener as a failure.
 */
class ExtraInfoCallbackK extends RelationshipManager2.BinderCallback {
    final RelationshipManager2 manager;
    final GetIndustryDomainsListener callback;

    ExtraInfoCallbackK(RelationshipManager2 manager, GetIndustryDomainsListener callback) {
        manager.super();
        this.manager = manager;
        this.callback = callback;
    }

    public void onResult(int resCode) throws RemoteException {
        this.callback.onFailed(resCode);
    }
}
