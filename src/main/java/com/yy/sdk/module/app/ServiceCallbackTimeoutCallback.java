/*
 * When a request times out with a ServiceCallback3 attached, it passes error code 13 to it. Other
 * callback types get nothing.
 */
package com.yy.sdk.module.app;

import android.os.RemoteException;
import com.yy.sdk.module.RequestManager;
import com.yy.sdk.service.ServiceCallback3;

class ServiceCallbackTimeoutCallback implements RequestManager.RequestCallback {
    final AppUserInfoMgr owner;

    ServiceCallbackTimeoutCallback(AppUserInfoMgr owner2) {
        this.owner = owner2;
    }

    @Override
    public void onTimeout(RequestManager.EntryInfoResult info) {
        // The instanceof test also rejects a null callback.
        if (info.callback instanceof ServiceCallback3) {
            ServiceCallback3 callback = (ServiceCallback3) info.callback;
            // A RemoteException from the remote side is only printed, so the timeout ends quietly.
            try {
                callback.onError(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
