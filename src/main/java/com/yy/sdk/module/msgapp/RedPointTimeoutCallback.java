/*
 * Timeout handler registered by fetchRedPoint: when a red-point request gets no reply in time, it
 * notifies the request's ShowRedPointListener through onRedPointChanged.
 */
package com.yy.sdk.module.msgapp;

import android.os.RemoteException;

import com.yy.sdk.module.RequestManager;
import com.yy.sdk.util.BaseLogger;

class RedPointTimeoutCallback implements RequestManager.RequestCallback {
    final MsgAppInfoManager manager;

    RedPointTimeoutCallback(MsgAppInfoManager msgAppInfoManager) {
        this.manager = msgAppInfoManager;
    }

    @Override
    public void onTimeout(RequestManager.EntryInfoResult result) {
        BaseLogger.info("MsgAppInfoManager", "fetchRedPoint timeout");
        // Entries whose callback is not a ShowRedPointListener are skipped silently.
        if (result.callback != null && (result.callback instanceof ShowRedPointListener)) {
            ShowRedPointListener callback = (ShowRedPointListener) result.callback;
            try {
                // 13 tells the listener that the request timed out
                callback.onRedPointChanged(13);
            } catch (RemoteException e) {
                // A RemoteException, such as one raised when the caller's process has died, is
                // only printed.
                e.printStackTrace();
            }
        }
    }
}
