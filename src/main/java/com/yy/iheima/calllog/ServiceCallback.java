/*
 * Service callback for a blacklist update that moves both outcomes onto the UI thread, posting
 * either a success task or a failure task.
 */
package com.yy.iheima.calllog;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.service.ServiceCallback3;

class ServiceCallback implements ServiceCallback3 {
    final CallLogActivity activity;
    final boolean flag;

    ServiceCallback(CallLogActivity activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public IBinder asBinder() {
        // Returns null, so this object exposes no binder of its own.
        return null;
    }

    @Override
    public void onSuccess() throws RemoteException {
        activity.runOnUiThread(new BlackListSuccessRunnable(this));
    }

    @Override
    public void onError(int errorCode) throws RemoteException {
        // The error code is not passed on; the failure task receives only this callback.
        activity.runOnUiThread(new BlacklistUpdateFailureTask(this));
    }
}
