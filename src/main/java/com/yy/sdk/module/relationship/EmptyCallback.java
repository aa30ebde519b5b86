/*
 * Callback tied to a RelationManagerImpl whose onResult ignores the code it receives, so any
 * result delivered to it is dropped.
 */
package com.yy.sdk.module.relationship;

import android.os.RemoteException;

class EmptyCallback extends RelationManagerImpl.BinderCallback {
    final RelationManagerImpl manager;

    EmptyCallback(RelationManagerImpl manager) {
        manager.super();
        this.manager = manager;
    }

    public void onResult(int resCode) throws RemoteException {
    }
}
