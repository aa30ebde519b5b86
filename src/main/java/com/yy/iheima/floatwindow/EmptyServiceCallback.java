package com.yy.iheima.floatwindow;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.service.OperationCallback;

/**
 * Operation callback that ignores all results.
 */
class EmptyServiceCallback implements OperationCallback {
    final WifiCalloutSyncCallback outer;

    EmptyServiceCallback(WifiCalloutSyncCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess() throws RemoteException {
    }

    @Override
    public void onFailed(int err) throws RemoteException {
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
