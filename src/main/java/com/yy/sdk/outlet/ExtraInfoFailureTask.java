/*
 * Runnable run on the main thread that forwards an extra-info error code to the listener held by
 * its ExtraInfoCallback.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.module.relationship.GetUserExtraInfoListener;
import com.yy.sdk.util.BaseLogger;

class ExtraInfoFailureTask implements Runnable {
    final int errorCode;
    final ExtraInfoCallback callback;

    ExtraInfoFailureTask(ExtraInfoCallback extraInfoCallback, int errorCode) {
        this.callback = extraInfoCallback;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        try {
            BaseLogger.info("lorlator-relation", "[RelationLet] getUserExtraInfo failed");
            GetUserExtraInfoListener listener = (GetUserExtraInfoListener) this.callback.callbackHolder.get();
            // A null listener drops the error, and a RemoteException from the binder-typed
            // listener is printed and swallowed, so run never throws it.
            if (listener != null) {
                listener.onError(this.errorCode);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
