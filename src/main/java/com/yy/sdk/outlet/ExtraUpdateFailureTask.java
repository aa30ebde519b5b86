/*
 * Runnable run on the main thread that tells the caller's UpdateUserExtraInfoListener that an
 * extra-info update failed.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.module.relationship.UpdateUserExtraInfoListener;
import com.yy.sdk.util.BaseLogger;

class ExtraUpdateFailureTask implements Runnable {
    /**
     * Holds the seqid from ExtraUpdateCallback.onExtraInfoFailed, not an error code, and passes it
     * back as is.
     */
    final int result;
    final ExtraUpdateCallback callback;

    ExtraUpdateFailureTask(ExtraUpdateCallback extraUpdateCallback, int result) {
        this.callback = extraUpdateCallback;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            BaseLogger.info("lorlator-relation", "[RelationLet] updateUserExtraInfo failed");
            UpdateUserExtraInfoListener listener = (UpdateUserExtraInfoListener) this.callback.callbackHolder.get();
            // If the holder yields null, the failure goes unreported, and a RemoteException from
            // the listener is only printed.
            if (listener != null) {
                listener.onExtraInfoFailed(this.result);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
