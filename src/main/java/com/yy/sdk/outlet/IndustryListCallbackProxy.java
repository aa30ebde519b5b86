/*
 * GetIndustryListListener stub that posts industry-list results to RelationLet.mainHandler. The
 * seq, list and profession go to IndustryListSuccessTask and errors go to IndustryListFailTask,
 * which look up the real listener in the shared holder when they run.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.module.relationship.GetIndustryListListener;
import com.yy.sdk.module.relationship.data.IndustryInfoStruct;

import java.util.List;

import sg.bigo.drarimex.sdk.util.CallbackHolder;

final class IndustryListCallbackProxy extends GetIndustryListListener.Stub {
    final CallbackHolder holder;

    IndustryListCallbackProxy(CallbackHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onIndustryList(int seq, List<IndustryInfoStruct> industryList, int profession) throws RemoteException {
        RelationLet.mainHandler.post(new IndustryListSuccessTask(this, seq, industryList, profession));
    }

    @Override
    public void onFailed(int error) throws RemoteException {
        RelationLet.mainHandler.post(new IndustryListFailTask(this, error));
    }
}
