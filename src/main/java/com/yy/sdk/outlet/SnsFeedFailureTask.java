/*
 * Runnable run on the main thread that passes a failed feed-recommend result code to the caller's
 * SnsDiscoverListener.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.module.relationship.SnsDiscoverListener;
import com.yy.sdk.util.BaseLogger;

class SnsFeedFailureTask implements Runnable {
    final int errorCode;
    final SnsFeedCallback callback;

    SnsFeedFailureTask(SnsFeedCallback snsFeedCallback, int errorCode) {
        this.callback = snsFeedCallback;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        try {
            BaseLogger.info("lorlator-relation", "[RelationLet] fetchSnsFeedRecommend failed");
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
