/*
 * When a request times out and its entry holds an IStatusCallback, it reports error code 13 to
 * that callback. Any other callback is left alone.
 */
package com.yy.sdk.module.app;

import android.os.RemoteException;
import com.yy.sdk.module.RequestManager;
import com.yy.sdk.service.IStatusCallback;

class StatusTimeoutCallback implements RequestManager.RequestCallback {
    final AppUserInfoMgr owner;

    StatusTimeoutCallback(AppUserInfoMgr owner2) {
        this.owner = owner2;
    }

    @Override
    public void onTimeout(RequestManager.EntryInfoResult info) {
        if (info.callback instanceof IStatusCallback) {
            IStatusCallback callback = (IStatusCallback) info.callback;
            // Failures of the remote call are printed and not passed on.
            try {
                callback.onError(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
