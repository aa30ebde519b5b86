package com.yy.sdk.module.relationship;

import android.os.RemoteException;

/**
 * Callback that ignores the result code.
 */
class EmptyCallback extends RelationshipManager2.BinderCallback {
    final RelationshipManager2 manager;

    EmptyCallback(RelationshipManager2 manager) {
        manager.super();
        this.manager = manager;
    }

    public void onResult(int resCode) throws RemoteException {
    }
}
