/*
 * Replays an industry-list result on RelationLet.mainHandler into the GetIndustryListListener held
 * by the proxy, with seq, the list and profession unchanged.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.module.relationship.GetIndustryListListener;
import com.yy.sdk.util.BaseLogger;

import java.util.List;

class IndustryListSuccessTask implements Runnable {
    final IndustryListCallbackProxy proxy;
    /**
     * Raw List holding what the proxy received as List<IndustryInfoStruct>.
     */
    final List industryList;
    final int profession;
    final int seq;

    IndustryListSuccessTask(IndustryListCallbackProxy proxy, int seq, List industryList, int profession) {
        this.proxy = proxy;
        this.seq = seq;
        this.industryList = industryList;
        this.profession = profession;
    }

    @Override
    public void run() {
        try {
            BaseLogger.info("lorlator-relation", "[RelationLet] getIndustryList success");
            GetIndustryListListener callback = (GetIndustryListListener) this.proxy.holder.get();
            // The holder is read when the task runs, not when the result arrives, so a null here
            // skips delivery.
            if (callback != null) {
                callback.onIndustryList(this.seq, this.industryList, this.profession);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
