package com.yy.sdk.module.relationship;

import android.os.RemoteException;

/**
 * Delivers a result code to the listener through onSnsDiscoverFailed.
 */
class SnsCallbackT extends RelationshipManager2.BinderCallback {
    final RelationshipManager2 manager;
    final SnsDiscoverListener callback;

    SnsCallbackT(RelationshipManager2 manager, SnsDiscoverListener callback) {
        manager.super();
        this.manager = manager;
        this.callback = callback;
    }

    public void onResult(int resCode) throws RemoteException {
        this.callback.onSnsDiscoverFailed(resCode);
    }
}
