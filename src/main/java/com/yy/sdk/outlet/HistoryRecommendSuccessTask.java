/*
 * Carries a history-recommend result from the binder callback to RelationLet.mainHandler and
 * replays it, field for field, into the GetHistoryRecommendListener found in the proxy's holder.
 * Only the log line runs when that holder yields null.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.module.relationship.GetHistoryRecommendListener;
import com.yy.sdk.util.BaseLogger;

import java.util.List;

class HistoryRecommendSuccessTask implements Runnable {
    final HistoryRecommendCallbackProxy proxy;
    /**
     * Declared without generics, so the element type RelationSnsContactStruct from the proxy
     * signature is not enforced here.
     */
    final List contacts;
    final byte contactType;
    final List list;
    final int remainQuota;
    final int res;
    final int seq;

    /**
     * Parameter order is res, seq, contactType, list, contacts, remainQuota, matching
     * onRecommendList.
     */
    HistoryRecommendSuccessTask(HistoryRecommendCallbackProxy proxy, int res, int seq, byte contactType, List list, List contacts, int remainQuota) {
        this.proxy = proxy;
        this.res = res;
        this.seq = seq;
        this.contactType = contactType;
        this.list = list;
        this.contacts = contacts;
        this.remainQuota = remainQuota;
    }

    @Override
    public void run() {
        try {
            BaseLogger.info("lorlator-relation", "[RelationLet] fetchHistoryRecommend success");
            GetHistoryRecommendListener callback = (GetHistoryRecommendListener) this.proxy.holder.get();
            if (callback != null) {
                callback.onRecommendList(this.res, this.seq, this.contactType, this.list, this.contacts, this.remainQuota);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
