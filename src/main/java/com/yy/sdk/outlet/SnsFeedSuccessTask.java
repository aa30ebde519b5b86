/*
 * Runnable run on the main thread that hands a feed-recommend result, both lists and the request
 * id, to the caller's SnsDiscoverListener.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.module.relationship.SnsDiscoverListener;
import com.yy.sdk.util.BaseLogger;

import java.util.List;

class SnsFeedSuccessTask implements Runnable {
    final List contacts;
    /**
     * Despite its name, holds the seqId from onSnsDiscoverResult.
     */
    final int flags;
    final List firstList;
    final int resultCode;
    final SnsFeedCallback callback;

    /**
     * Parameter order mirrors onSnsDiscoverResult, so each value returns to the listener in its
     * original position.
     */
    SnsFeedSuccessTask(SnsFeedCallback snsFeedCallback, int resultCode, List firstList, List contacts, int flags) {
        this.callback = snsFeedCallback;
        this.resultCode = resultCode;
        this.firstList = firstList;
        this.contacts = contacts;
        this.flags = flags;
    }

    @Override
    public void run() {
        try {
            BaseLogger.info("lorlator-relation", "[RelationLet] fetchSnsFeedRecommend success");
            SnsDiscoverListener listener = (SnsDiscoverListener) this.callback.callbackHolder.get();
            // With no listener the result is discarded, and a RemoteException is printed only.
            if (listener != null) {
                listener.onSnsDiscoverResult(this.resultCode, this.firstList, this.contacts, this.flags);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
