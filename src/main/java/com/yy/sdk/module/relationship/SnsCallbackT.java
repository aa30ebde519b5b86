/*
 * Forwards any result code given to onResult to a SnsDiscoverListener's onSnsDiscoverFailed, so
 * the remote listener sees it as a failed discover. Each instance is bound to a
 * RelationManagerImpl.
 */
package com.yy.sdk.module.relationship;

import android.os.RemoteException;

class SnsCallbackT extends RelationManagerImpl.BinderCallback {
    final RelationManagerImpl manager;
    final SnsDiscoverListener callback;

    SnsCallbackT(RelationManagerImpl manager, SnsDiscoverListener callback) {
        manager.super();
        this.manager = manager;
        this.callback = callback;
    }

    public void onResult(int resCode) throws RemoteException {
        this.callback.onSnsDiscoverFailed(resCode);
    }
}
