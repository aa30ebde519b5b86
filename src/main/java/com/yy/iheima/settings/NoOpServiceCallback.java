/*
 * ServiceCallback3 for BlacklistActivity whose success and error handlers do nothing, so every
 * result is dropped. asBinder returns null, and no method here reads the held activity.
 */
package com.yy.iheima.settings;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.service.ServiceCallback3;

class NoOpServiceCallback implements ServiceCallback3 {


    final BlacklistActivity activity;

    NoOpServiceCallback(BlacklistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() throws RemoteException {

    }

    @Override
    public void onError(int reason) throws RemoteException {

    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
