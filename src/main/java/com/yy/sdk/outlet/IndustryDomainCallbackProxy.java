/*
 * GetIndustryDomainsListener stub that hands industry-domain results to RelationLet.mainHandler. A
 * domain list with seq, profession and subprofession goes to IndustryDomainSuccessTask, and a
 * failure code goes to IndustryDomainFailTask.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.module.relationship.GetIndustryDomainsListener;
import com.yy.sdk.module.relationship.data.IndustryDomainStruct;

import java.util.List;

import sg.bigo.drarimex.sdk.util.CallbackHolder;

final class IndustryDomainCallbackProxy extends GetIndustryDomainsListener.Stub {
    final CallbackHolder holder;

    IndustryDomainCallbackProxy(CallbackHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onDomainList(int seq, List<IndustryDomainStruct> domainList, int profession, int subprofession) throws RemoteException {
        // Posting rather than calling directly keeps the held listener's invocation on the
        // handler's thread.
        RelationLet.mainHandler.post(new IndustryDomainSuccessTask(this, seq, domainList, profession, subprofession));
    }

    @Override
    public void onFailed(int error) throws RemoteException {
        RelationLet.mainHandler.post(new IndustryDomainFailTask(this, error));
    }
}
