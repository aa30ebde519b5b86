/*
 * Service callback whose success and failure handlers are empty and whose binder is null, so the
 * outcome of the wifi-only callout update it is passed to is dropped.
 */
package com.yy.iheima.floatwindow;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.service.ServiceCallback3;

class EmptyServiceCallback implements ServiceCallback3 {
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
