/*
 * Receives search-advice results from the relation service through a binder stub and re-posts them
 * to the main thread. There, an AdviceTask hands them to the listener kept in the callback holder.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.module.relationship.SearchAdviceListener;
import com.yy.sdk.module.relationship.data.SearchAdviceStruct;

import java.util.List;

import sg.bigo.drarimex.sdk.util.CallbackHolder;

final class AdviceCallback extends SearchAdviceListener.Stub {
    /**
     * Read by AdviceTask when it runs, to reach the caller's listener.
     */
    final CallbackHolder callbackHolder;

    AdviceCallback(CallbackHolder callbackHolder) {
        this.callbackHolder = callbackHolder;
    }

    @Override
    public void onSearchAdvice(boolean bok, int seqId, int count, String query, List<SearchAdviceStruct> adviceList) throws RemoteException {
        RelationLet.mainHandler.post(new AdviceTask(this, bok, seqId, count, query, adviceList));
    }
}
