package com.yy.sdk.module.relationship;

import android.os.RemoteException;

/**
 * Delivers a result code to the industry-list listener as a failure.
 */
class SnsCallbackQ extends RelationshipManager2.BinderCallback {
    final RelationshipManager2 manager;
    final GetIndustryListListener callback;

    SnsCallbackQ(RelationshipManager2 manager, GetIndustryListListener callback) {
        manager.super();
        this.manager = manager;
        this.callback = callback;
    }

    public void onResult(int resCode) throws RemoteException {
        this.callback.onFailed(resCode);
    }
}
