/*
 * Calls ServiceCallback2.onSuccess with no arguments when run. A RemoteException from the callback
 * is printed and swallowed.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.service.ServiceCallback2;

final class ServiceCallbackTask implements Runnable {
    final ServiceCallback2 callback;

    ServiceCallbackTask(ServiceCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            this.callback.onSuccess();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
