/*
 * Runnable run on the main thread that hands an sns-discover result, both lists and the request
 * id, to the caller's SnsDiscoverListener.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.module.relationship.SnsDiscoverListener;
import com.yy.sdk.util.BaseLogger;

import java.util.List;

class SnsDiscoverSuccessTask implements Runnable {
    final List contacts;
    /**
     * Despite its name, holds the seqId from onSnsDiscoverResult.
     */
    final int flags;
    final List firstList;
    final int resultCode;
    final SnsDiscoverCallback callback;

    /**
     * Parameter order mirrors onSnsDiscoverResult, so the values reach the listener in the order
     * the service sent them.
     */
    SnsDiscoverSuccessTask(SnsDiscoverCallback snsDiscoverCallback, int resultCode, List firstList, List contacts, int flags) {
        this.callback = snsDiscoverCallback;
        this.resultCode = resultCode;
        this.firstList = firstList;
        this.contacts = contacts;
        this.flags = flags;
    }

    @Override
    public void run() {
        try {
            BaseLogger.info("lorlator-relation", "[RelationLet] fetchSnsDiscover success");
            SnsDiscoverListener listener = (SnsDiscoverListener) this.callback.callbackHolder.get();
            // With no listener the result is discarded, and a RemoteException from the call is
            // printed only.
            if (listener != null) {
                listener.onSnsDiscoverResult(this.resultCode, this.firstList, this.contacts, this.flags);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
