/*
 * Forwards any result code given to onResult directly to a GetIndustryListListener's onFailed,
 * with no logging. Each instance is tied to a RelationManagerImpl through the inner-class super
 * call.
 */
package com.yy.sdk.module.relationship;

import android.os.RemoteException;

class SnsCallbackQ extends RelationManagerImpl.BinderCallback {
    final RelationManagerImpl manager;
    final GetIndustryListListener callback;

    SnsCallbackQ(RelationManagerImpl manager, GetIndustryListListener callback) {
        manager.super();
        this.manager = manager;
        this.callback = callback;
    }

    public void onResult(int resCode) throws RemoteException {
        this.callback.onFailed(resCode);
    }
}
