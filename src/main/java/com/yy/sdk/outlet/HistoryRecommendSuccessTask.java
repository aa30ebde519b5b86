package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.module.relationship.GetHistoryRecommendListener;
import com.yy.sdk.util.BaseLogger;

import java.util.List;

/**
 * Runnable that delivers res, seq, contactType, list, contacts and remainQuota to the held
 * GetHistoryRecommendListener.
 */
class HistoryRecommendSuccessTask implements Runnable {
    final HistoryRecommendCallbackProxy proxy;
    final List contacts;
    final byte contactType;
    final List list;
    final int remainQuota;
    final int res;
    final int seq;

    HistoryRecommendSuccessTask(HistoryRecommendCallbackProxy proxy, int i, int i2, byte b, List list, List list2, int i3) {
        this.proxy = proxy;
        this.res = i;
        this.seq = i2;
        this.contactType = b;
        this.list = list;
        this.contacts = list2;
        this.remainQuota = i3;
    }

    @Override
    public void run() {
        try {
            BaseLogger.info("lorlator-relation", "[RelationLet] fetchHistoryRecommend success");
            GetHistoryRecommendListener callback = (GetHistoryRecommendListener) this.proxy.holder.get();
            if (callback != null) {
                // The argument order must match the order in the constructor; the two lists and
                // the ints are easy to swap by mistake.
                callback.onRecommendList(this.res, this.seq, this.contactType, this.list, this.contacts, this.remainQuota);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
