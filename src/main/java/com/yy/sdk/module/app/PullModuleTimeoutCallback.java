/*
 * Timeout handler for a pull of the app module entry. It always logs at debug level and, if the
 * entry's callback is a MessageCallback, sends it error code 13.
 */
package com.yy.sdk.module.app;

import android.os.RemoteException;
import com.yy.sdk.module.RequestManager;
import com.yy.sdk.service.MessageCallback;
import com.yy.sdk.util.BaseLogger;

class PullModuleTimeoutCallback implements RequestManager.RequestCallback {
    final AppUserInfoMgr owner;

    PullModuleTimeoutCallback(AppUserInfoMgr owner2) {
        this.owner = owner2;
    }

    @Override
    public void onTimeout(RequestManager.EntryInfoResult info) {
        // Logged without checking debugEnabled, and before the callback type is looked at.
        BaseLogger.debug("lorlator-app", "pullAppModuleEntry timeout");
        if (info.callback instanceof MessageCallback) {
            MessageCallback callback = (MessageCallback) info.callback;
            // A RemoteException is only printed, and the timeout ends here without a stat or
            // unregistration.
            try {
                callback.onError(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
