/*
 * Runnable run on the main thread that delivers one search-advice result to the listener held by
 * the originating AdviceCallback, passing every value back unchanged.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.module.relationship.SearchAdviceListener;
import com.yy.sdk.util.BaseLogger;

import java.util.List;

class AdviceTask implements Runnable {
    final List advices;
    final boolean success;
    final String text;
    final int type;
    final AdviceCallback callback;
    final int count;

    /**
     * The second argument receives the callback's seqId, stored as type and handed back in the
     * same position, so the listener sees its own request id.
     */
    AdviceTask(AdviceCallback adviceCallback, boolean success, int type, int count, String text, List advices) {
        this.callback = adviceCallback;
        this.success = success;
        this.type = type;
        this.count = count;
        this.text = text;
        this.advices = advices;
    }

    @Override
    public void run() {
        try {
            BaseLogger.info("lorlator-relation", "[RelationLet] getInputAdvice");
            SearchAdviceListener listener = (SearchAdviceListener) this.callback.callbackHolder.get();
            // The holder can yield null, and the result is then dropped.
            if (listener != null) {
                listener.onSearchAdvice(this.success, this.type, this.count, this.text, this.advices);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
