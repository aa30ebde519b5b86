/*
 * Replays a today-recommend result on RelationLet.mainHandler into the GetTodayRecommendListener
 * held by the proxy. It passes res, seq, list, contacts and remainQuota unchanged; with an empty
 * holder only the log line runs.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.module.relationship.GetTodayRecommendListener;
import com.yy.sdk.util.BaseLogger;

import java.util.List;

class TodayRecommendSuccessTask implements Runnable {
    final TodayRecommendCallbackProxy proxy;
    /**
     * Raw List; the proxy receives it as List<RelationSnsContactStruct>.
     */
    final List contacts;
    final List list;
    final int remainQuota;
    final int res;
    final int seq;

    /**
     * Argument order res, seq, list, contacts, remainQuota matches onRecommendResult, without the
     * contactType that the history variant carries.
     */
    TodayRecommendSuccessTask(TodayRecommendCallbackProxy proxy, int res, int seq, List list, List contacts, int remainQuota) {
        this.proxy = proxy;
        this.res = res;
        this.seq = seq;
        this.list = list;
        this.contacts = contacts;
        this.remainQuota = remainQuota;
    }

    @Override
    public void run() {
        try {
            BaseLogger.info("lorlator-relation", "[RelationLet] fetchTodayRecommend success");
            GetTodayRecommendListener callback = (GetTodayRecommendListener) this.proxy.holder.get();
            if (callback != null) {
                callback.onRecommendResult(this.res, this.seq, this.list, this.contacts, this.remainQuota);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
