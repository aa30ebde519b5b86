/*
 * Null-tolerant wrapper around a service callback. Success and failure are forwarded unchanged
 * when a callback exists and dropped otherwise. This lets ContactServiceHelper give the service a
 * non-null callback even when its caller passed null.
 */
package com.yy.iheima.contact;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.service.ServiceCallback3;

final class ServiceCallbackWrapper implements ServiceCallback3 {
    final ServiceCallback3 callback;

    ServiceCallbackWrapper(ServiceCallback3 serviceCallback3) {
        this.callback = serviceCallback3;
    }

    @Override
    public void onOpFailed(int reason) throws RemoteException {
        if (this.callback != null) {
            this.callback.onOpFailed(reason);
        }
    }

    @Override
    public void onOpSuccess() throws RemoteException {
        if (this.callback != null) {
            this.callback.onOpSuccess();
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
