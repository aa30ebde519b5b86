package com.yy.iheima.util;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.service.ServiceCallback3;

/**
 * callback of the relationship sync
 */
class RelationshipCallback implements ServiceCallback3 {
    final RelationshipSyncRunnable syncTask;

    /**
     * constructs the callback with it's runable
     * @param syncTask the runable
     */
    RelationshipCallback(RelationshipSyncRunnable syncTask) {
        this.syncTask = syncTask;
    }

    @Override
    public IBinder asBinder() {
        // Returns null because this callback is used in-process, not through a binder.
        return null;
    }

    @Override
    public void onFailed(int errCode) throws RemoteException {
        // don't care
    }

    @Override
    public void onSuccess() throws RemoteException {
        this.syncTask.initializer.relationSynced = true;
    }

}
