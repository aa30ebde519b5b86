/*
 * Runnable run on the main thread that hands the contact list received by ExtraInfoCallback to the
 * caller's listener unchanged.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.module.relationship.GetUserExtraInfoListener;
import com.yy.sdk.util.BaseLogger;

import java.util.List;

class ExtraInfoSuccessTask implements Runnable {
    final List infos;
    final ExtraInfoCallback callback;

    ExtraInfoSuccessTask(ExtraInfoCallback extraInfoCallback, List infos) {
        this.callback = extraInfoCallback;
        this.infos = infos;
    }

    @Override
    public void run() {
        try {
            BaseLogger.info("lorlator-relation", "[RelationLet] getUserExtraInfo success");
            GetUserExtraInfoListener listener = (GetUserExtraInfoListener) this.callback.callbackHolder.get();
            // With no listener the list is discarded, and otherwise it is passed exactly as
            // received, whether null, empty or full.
            if (listener != null) {
                listener.onExtraInfo(this.infos);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
