/*
 * Runnable run on the main thread that passes a failed sns-discover result code to the caller's
 * SnsDiscoverListener.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.module.relationship.SnsDiscoverListener;
import com.yy.sdk.util.BaseLogger;

class SnsDiscoverFailureTask implements Runnable {
    final int errorCode;
    final SnsDiscoverCallback callback;

    SnsDiscoverFailureTask(SnsDiscoverCallback snsDiscoverCallback, int errorCode) {
        this.callback = snsDiscoverCallback;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        try {
            BaseLogger.info("lorlator-relation", "[RelationLet] fetchSnsDiscover failed");
            SnsDiscoverListener listener = (SnsDiscoverListener) this.callback.callbackHolder.get();
            // A missing listener drops the failure, and a RemoteException from the call is printed
            // and not rethrown.
            if (listener != null) {
                listener.onSnsDiscoverFailed(this.errorCode);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
