/*
 * Replays an industry-domain result on RelationLet.mainHandler into the GetIndustryDomainsListener
 * held by the proxy. It passes seq, the domain list, profession and subprofession exactly as the
 * binder delivered them, and sends nothing if the holder is empty.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.module.relationship.GetIndustryDomainsListener;
import com.yy.sdk.util.BaseLogger;

import java.util.List;

class IndustryDomainSuccessTask implements Runnable {
    final IndustryDomainCallbackProxy proxy;
    /**
     * Raw List; the proxy receives it typed as List<IndustryDomainStruct>.
     */
    final List domainList;
    final int profession;
    final int seq;
    final int subprofession;

    /**
     * Argument order seq, list, profession, subprofession matches onDomainList.
     */
    IndustryDomainSuccessTask(IndustryDomainCallbackProxy proxy, int seq, List domainList, int profession, int subprofession) {
        this.proxy = proxy;
        this.seq = seq;
        this.domainList = domainList;
        this.profession = profession;
        this.subprofession = subprofession;
    }

    @Override
    public void run() {
        try {
            BaseLogger.info("lorlator-relation", "[RelationLet] getIndustryDomains success");
            GetIndustryDomainsListener callback = (GetIndustryDomainsListener) this.proxy.holder.get();
            if (callback != null) {
                callback.onDomainList(this.seq, this.domainList, this.profession, this.subprofession);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
