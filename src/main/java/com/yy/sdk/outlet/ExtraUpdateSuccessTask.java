/*
 * Runnable run on the main thread that tells the caller's UpdateUserExtraInfoListener that an
 * extra-info update succeeded.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.module.relationship.UpdateUserExtraInfoListener;
import com.yy.sdk.util.BaseLogger;

class ExtraUpdateSuccessTask implements Runnable {
    /**
     * Holds the seqid from ExtraUpdateCallback.onExtraInfoUpdated, not a status, and passes it
     * back unchanged.
     */
    final int result;
    final ExtraUpdateCallback callback;

    ExtraUpdateSuccessTask(ExtraUpdateCallback extraUpdateCallback, int result) {
        this.callback = extraUpdateCallback;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            BaseLogger.info("lorlator-relation", "[RelationLet] updateUserExtraInfo success");
            UpdateUserExtraInfoListener listener = (UpdateUserExtraInfoListener) this.callback.callbackHolder.get();
            // If the holder yields null, the success goes unreported, and a RemoteException from
            // the listener is only printed.
            if (listener != null) {
                listener.onExtraInfoUpdated(this.result);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
